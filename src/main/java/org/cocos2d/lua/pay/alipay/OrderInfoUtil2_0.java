/*
 * Builds and signs the parameters of an Alipay app-pay request. buildOrderParamMap collects the
 * order fields into a JSON biz_content and adds fixed request fields and the current local time.
 * buildOrderParam turns that map into a URL-encoded query string in the map's own order. getSign
 * signs the unencoded pairs sorted by key and returns a "sign=" fragment. Both calls should get
 * the same map, so the timestamp that is signed is the one that is sent.
 */
package org.cocos2d.lua.pay.alipay;

import android.util.Base64;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

// 支付宝 app 支付请求 (alipay.trade.app.pay) 的参数与签名
public class OrderInfoUtil2_0 {

    /**
     * The order fields are nested as one JSON string under biz_content, so they are signed and
     * encoded as a single value.
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String orderid, String price, String wareName, String notifyUrl) {
        Map<String, String> bizContent = new HashMap<String, String>();
        bizContent.put("out_trade_no", orderid);
        bizContent.put("total_amount", price);
        bizContent.put("subject", wareName);
        bizContent.put("product_code", "QUICK_MSECURITY_PAY");

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", appId);
        params.put("biz_content", new JSONObject(bizContent).toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Uses the device's default time zone and locale at second precision, so each call to this
        // method can give a different value.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("version", "1.0");
        params.put("notify_url", notifyUrl);
        return params;
    }

    public static String buildOrderParam(Map<String, String> map) {
        // Passing true URL-encodes each value, so a notify_url has ':' and '/' sent as %3A and
        // %2F. Key order is whatever the HashMap yields.
        return join(map, true);
    }

    // 按键名排序的 key=value 对签名
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        try {
            // The digest must match the sign_type written by buildOrderParamMap, so rsa2 here must
            // equal the value given there.
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            // privateKey is Base64 of a PKCS#8 key. Base64.DEFAULT also accepts line-wrapped
            // input.
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            // The TreeMap sorts keys as strings (app_id, biz_content, charset, method, notify_url,
            // sign_type, timestamp, version), and the values go in unencoded.
            signature.update(join(new TreeMap<String, String>(map), false).getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line. URL encoding then escapes the '+', '/' and
            // '=' that Base64 can contain.
            return "sign=" + URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unreadable key, gives an empty string.
            return "";
        }
    }

    private static String join(Map<String, String> map, boolean encode) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // '&' is added only once something is written, so there is no leading separator.
                // An exception ends the loop and returns the pairs built so far.
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=").append(encode ? URLEncoder.encode(entry.getValue(), "UTF-8") : entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
