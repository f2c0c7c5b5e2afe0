/*
 * Sends a WeChat Pay request for a prepay id. weChatPay fills a PayReq from WXPayConfig, adds a
 * random nonce and a timestamp, signs them, and hands the request to the WeChat SDK using the
 * activity stored by initContext. initContext must therefore run before any payment.
 */
package org.cocos2d.lua.pay.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class WXPayHandler {

    private static Activity mContext = null;
    public static void initContext(Activity activity){
        mContext = activity;
    }

    public static void weChatPay(String prePayId) {
        PayReq req = new PayReq();
        req.appId = WXPayConfig.APP_ID;
        req.partnerId = WXPayConfig.MCH_ID;
        req.prepayId = prePayId;
        req.packageValue = "Sign=WXPay";
        // A UUID without its hyphens leaves 32 hex characters.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // The timestamp is in seconds, not milliseconds.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 签名: 参数按键名排序, 末尾加 key=API_KEY, MD5 后转大写
        String content = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + WXPayConfig.API_KEY;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, so %032X pads back to 32 uppercase hex digits.
            // A digest starting 0x0a would otherwise print as 31 digits. Signum 1 keeps the value
            // non-negative.
            req.sign = String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            // If hashing fails, sign stays unset and the request is still sent.
            e.printStackTrace();
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WXPayConfig.APP_ID, false);
        // The app id is registered before the request is sent.
        api.registerApp(WXPayConfig.APP_ID);
        api.sendReq(req);
    }
}
