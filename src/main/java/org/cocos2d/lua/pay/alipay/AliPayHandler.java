/*
 * Runs an Alipay payment and reports the outcome to Lua. aliToPay parses the caller's key=value
 * parameters, then builds and signs the order with keys from AliPayConfig. It calls the blocking
 * PayTask.payV2 on a new thread and posts the result map to mHandler, which shows a toast and
 * sends a JSON "paypoint" event through Tools.call_lua. initContext must be called before
 * aliToPay, because both PayTask and the toasts use mContext.
 */
package org.cocos2d.lua.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lua.tools.Tools;
import org.json.JSONException;
import org.json.JSONObject;

public class AliPayHandler {

    private static Activity mContext = null;
    public static void initContext(Activity activity){
        mContext = activity;
    }
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Receives the result map posted by the payment thread; only messages whose what equals
     * SDK_PAY_FLAG are handled.
     */
    private static Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map<String, String> payMsg = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(payMsg);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        // payMsg.get("orderId") returns the order id that the payment thread added
                        // to the result map before posting it.
                        uploadPayInfo(resultStatus, "支付成功", "ZhiFuBao", payMsg.get("orderId"));
                    }else if(TextUtils.equals(resultStatus,"8000")){
                        Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        uploadPayInfo(resultStatus, "支付结果确认中", "ZhiFuBao", payMsg.get("orderId"));
                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        uploadPayInfo(resultStatus, "支付失败", "ZhiFuBao", payMsg.get("orderId"));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Produces the same paycode/payinfo/paytype/event JSON as WXEntryActivity, plus an orderId
     * field; a JSON error is only printed.
     */
    private static void uploadPayInfo(String code, String info, String pay_type, String orderId){
        JSONObject obj = new JSONObject();
        try {
            obj.put("paycode", code);
            obj.put("payinfo", info);
            obj.put("paytype", pay_type);
            obj.put("event", "paypoint");
            obj.put("orderId", orderId);
            Tools.call_lua(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Splits on the separator (a semicolon when null) and keeps each segment that matches
     * key=value, using the same rules as AliPayConfig.parse.
     */
    private static Hashtable<String, String> parse(String str, String split) {
        String[] splitedArray = str.split(split == null ? ";" : split);

        if (splitedArray == null || splitedArray.length == 0) {
            return null;
        }

        Hashtable<String, String> result = new Hashtable<String, String>();
        String reg = "^([a-z|A-Z|0-9|_]{1,25})=(.*)$";
        Pattern pattern = Pattern.compile(reg);

        for (int i=0; i<splitedArray.length; i++) {
            Matcher m = pattern.matcher(splitedArray[i]);

            if (m.find()) {
                String key = m.group(1);
                String value = m.group(2);
                result.put(key, value);
            }
        }

        return result;
    }

    private static Hashtable<String, String> parsePayParam(String strParams){
        if (strParams == null) {
            return null;
        }
        Hashtable<String, String> hashParams = parse(strParams, ";");
        if (hashParams == null) {
            return null;
        }

        return hashParams;
    }


    public static void aliToPay(String payConfigs) {
        Map<String, String> mapParams = parsePayParam(payConfigs);

        // The input uses the lowercase keys orderid, price, ware_name and notify_url, for example
        // "orderid=A1;price=1;ware_name=Gem"; any missing key yields null.
        final String orderid = mapParams.get( "orderid");
        String price = mapParams.get( "price");
        String wareName = mapParams.get( "ware_name");
        String notifyUrl = mapParams.get( "notify_url");

        // One flag chooses the key and is passed to both the parameter builder and the signer, so
        // the declared algorithm and the signature agree.
        boolean rsa2 = (AliPayConfig.RSA2_PRIVATE.length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(AliPayConfig.APPID , rsa2, orderid, price, wareName, notifyUrl);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String privateKey = rsa2 ? AliPayConfig.RSA2_PRIVATE : AliPayConfig.RSA_PRIVATE;
        String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);
        // The request string is the order parameter string, then '&', then the signature string
        // returned by getSign.
        final String orderInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow finishes, so it runs on this worker thread;
                // the true argument asks it to show a loading indicator.
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The order id is stored under orderId so that the handler can report it with the
                // status.
                result.put("orderId", orderid);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
