/*
 * Robolectric tests of AppActivity and the payment and Lua paths it drives. Each test starts from
 * a fully set-up AppActivity. The splash checks read the content view's children. What Lua would
 * receive is read back from Android log lines written under the bridge's tag. The payment tests
 * set static config keys before calling the static entry points. The Alipay test polls the main
 * looper for its toast. The WeChat test installs a fake WeChat package so a started activity's
 * extras can be inspected.
 */
package com.pririfen.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanbera.dsby.gf.R;
import com.lanbera.dsby.gf.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.cocos2d.lua.pay.alipay.AliPayConfig;
import org.cocos2d.lua.pay.wxpay.WXPayConfig;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the views built in onCreate exist before each
        // test.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private ImageView splash() {
        // The splash is expected as the second child, index 1, above the engine view at index 0.
        return (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
    }

    // what the Lua bridge stand-in was last handed
    private static JSONObject luaCall() throws Exception {
        // Takes the latest entry logged under the bridge tag, such as call_lua({"paycode":"0"}).
        // Cutting the 9-character prefix and the closing parenthesis leaves {"paycode":"0"}. It
        // throws if nothing was logged.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge");
        String call = logs.get(logs.size() - 1).msg;
        return new JSONObject(call.substring("call_lua(".length(), call.length() - 1));
    }

    @Test
    public void startShowsSplashOverEngineView() {
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(View.VISIBLE, splash().getVisibility());
        assertEquals(R.drawable.hlby_boot_page_01, shadowOf(splash().getDrawable()).getCreatedFromResId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // Tests the bit, because other window flags may be set too.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void removeImageSplashHidesIt() {
        ImageView splash = splash();
        AppActivity.removeImageSplash();
        // Runs work queued on the main looper, so anything removeImageSplash posted has finished
        // before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void getPhoneInfoGivesThePhonesFacts() throws Exception {
        JSONObject info = new JSONObject(AppActivity.getPhoneInfo());
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals("com.lanbera.dsby.gf", info.getString("package"));
        assertEquals("1.0", info.getString("app_version"));
    }

    @Test
    public void logReachesAndroidLog() {
        AppActivity.Log("lua", "hello");
        // get(0) assumes nothing else logged under "lua" earlier in the test.
        assertEquals("hello", ShadowLog.getLogsForTag("lua").get(0).msg);
    }

    @Test
    public void initKeysSetsAlipayKeys() {
        // The APP_SECRET entry is expected to land in RSA2_PRIVATE.
        AliPayConfig.initKeys("APP_ID=2021001;APP_SECRET=MIIEvQ==");
        assertEquals("2021001", AliPayConfig.APPID);
        assertEquals("MIIEvQ==", AliPayConfig.RSA2_PRIVATE);
    }

    @Test
    public void alipayAnswerReachesLua() throws Exception {
        // A freshly generated RSA key, as unwrapped Base64 of its PKCS#8 encoding, so signing can
        // succeed.
        String key = android.util.Base64.encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded(), android.util.Base64.NO_WRAP);
        AliPayConfig.initKeys("APP_ID=2021001;APP_SECRET=" + key);
        AppActivity.on_click_alipay("orderid=42;price=0.01;ware_name=gold;notify_url=http://localhost/notify");
        // Polls up to 200 times at 50 ms, about 10 seconds, running the main looper each round
        // until a toast appears.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the SDK answers 5000 here: unpaid
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JSONObject lua = luaCall();
        assertEquals("5000", lua.getString("paycode"));
        assertEquals("ZhiFuBao", lua.getString("paytype"));
        assertEquals("paypoint", lua.getString("event"));
        // orderId must echo the orderid field of the string passed to on_click_alipay.
        assertEquals("42", lua.getString("orderId"));
    }

    @Test
    public void wxPayReachesWeChatSigned() throws Exception {
        WXPayConfig.initKeys("APP_ID=wx0001;MCH_ID=1900;API_KEY=secret");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // Registers an installed WeChat package whose meta-data names a pay entry class, giving
        // the SDK an activity to start.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(activity.getPackageManager()).installPackage(wechat);

        AppActivity.wxPay("prepay42");

        // The request fields come back as extras of the intent the SDK started.
        Bundle req = shadowOf(activity).getNextStartedActivity().getExtras();
        assertEquals("wx0001", req.getString("_wxapi_payreq_appid"));
        assertEquals("1900", req.getString("_wxapi_payreq_partnerid"));
        assertEquals("prepay42", req.getString("_wxapi_payreq_prepayid"));
        // Rebuilds the signing string in key order, using the random nonce and timestamp read back
        // from the extras. The expected sign is its uppercase, zero-padded MD5.
        String signed = "appid=wx0001&noncestr=" + req.getString("_wxapi_payreq_noncestr") + "&package=Sign=WXPay&partnerid=1900&prepayid=prepay42&timestamp="
                + req.getString("_wxapi_payreq_timestamp") + "&key=secret";
        assertEquals(String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8")))), req.getString("_wxapi_payreq_sign"));
    }

    @Test
    public void wxEntryTellsLuaThePayResult() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // onResp is called by hand with a built PayResp.
        entry.onResp(resp);
        // The toast texts end with a space and must match exactly.
        assertEquals("支付成功 ", ShadowToast.getTextOfLatestToast());
        JSONObject lua = luaCall();
        assertEquals("0", lua.getString("paycode"));
        assertEquals("WeiXin", lua.getString("paytype"));
        assertEquals("paypoint", lua.getString("event"));

        // The same PayResp is reused, with -2 as a failure code.
        resp.errCode = -2;
        entry.onResp(resp);
        assertEquals("支付失败，请重试 ", ShadowToast.getTextOfLatestToast());
        assertEquals("-2", luaCall().getString("paycode"));
    }
}
