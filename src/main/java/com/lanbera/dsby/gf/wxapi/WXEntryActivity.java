/*
 * Receives callbacks from the WeChat SDK and forwards payment outcomes to the Lua side. onCreate
 * and onNewIntent both pass the incoming intent to the SDK, which then calls back into onReq or
 * onResp on this activity. onResp shows a toast and sends a JSON "paypoint" event through
 * Tools.call_lua.
 */
package com.lanbera.dsby.gf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2d.lua.pay.wxpay.WXPayConfig;
import org.cocos2dx.lua.tools.Tools;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate; onNewIntent relies on it having been created there first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this,WXPayConfig.APP_ID, false);
        api.registerApp(WXPayConfig.APP_ID);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this new intent rather than
        // the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Every request type falls through to break, so incoming requests are received but
        // ignored.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; errCode 0 counts as success, and any other code is
        // reported as a failure carrying that code.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
        {
            if(resp.errCode == 0){
                Toast.makeText(this, "支付成功 ", Toast.LENGTH_SHORT).show();
                uploadPayInfo(resp.errCode+"","支付成功", "WeiXin");
            }else {
                Toast.makeText(this, "支付失败，请重试 ", Toast.LENGTH_SHORT).show();
                uploadPayInfo(resp.errCode+"","支付失败", "WeiXin");
            }
        }
    }

    /**
     * Builds a flat JSON object such as
     * {"paycode":"0","payinfo":"支付成功","paytype":"WeiXin","event":"paypoint"} and hands its string
     * form to Lua; a JSON error is only printed.
     */
    private void uploadPayInfo(String code, String info, String pay_type){
        JSONObject obj = new JSONObject();
        try {
            obj.put("paycode", code);
            obj.put("payinfo", info);
            obj.put("paytype", pay_type);
            obj.put("event", "paypoint");
            Tools.call_lua(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
