/*
 * Checks that getSign's output verifies with the matching public key over the key-sorted,
 * unencoded pairs, once with RSA2 and once with RSA.
 */
package org.cocos2d.lua.pay.alipay;

import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoUtil2_0Test {

    @Test
    public void signVerifiesOverSortedPairs() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Base64.DEFAULT wraps lines, so this also checks that getSign decodes a wrapped key.
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
        for (boolean rsa2 : new boolean[] {true, false}) {
            Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("2021001", rsa2, "42", "0.01", "gold", "http://localhost/n");
            assertTrue(OrderInfoUtil2_0.buildOrderParam(params).contains("notify_url=http%3A%2F%2Flocalhost%2Fn"));
            // The expected signing input is written out in key order with raw values. biz_content
            // and timestamp come from the map because they cannot be predicted.
            String sorted = "app_id=2021001&biz_content=" + params.get("biz_content") + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=http://localhost/n&sign_type=" + (rsa2 ? "RSA2" : "RSA") + "&timestamp=" + params.get("timestamp") + "&version=1.0";
            String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);

            Signature verifier = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            verifier.initVerify(pair.getPublic());
            verifier.update(sorted.getBytes("UTF-8"));
            assertTrue(sign.startsWith("sign="));
            // Drops the five characters of "sign=", URL-decodes, Base64-decodes, then verifies the
            // bytes.
            assertTrue(verifier.verify(Base64.decode(URLDecoder.decode(sign.substring(5), "UTF-8"), Base64.DEFAULT)));
        }
    }
}
