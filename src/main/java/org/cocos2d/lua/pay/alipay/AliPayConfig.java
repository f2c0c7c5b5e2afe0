/*
 * Holds the Alipay app ID and signing keys as static fields, which initKeys fills from a
 * semicolon-separated list of key=value pairs.
 */
package org.cocos2d.lua.pay.alipay;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliPayConfig {

    // 商户PID
    public static String PID = "";

    // 商户 APPID
    public static String APPID = "";
    public static String RSA2_PRIVATE = "";
    public static String RSA_PRIVATE = "";

    /**
     * Reads APP_ID into APPID and APP_SECRET into RSA2_PRIVATE; AliPayHandler signs with RSA2
     * whenever RSA2_PRIVATE is non-empty and otherwise uses RSA_PRIVATE.
     */
    public static void initKeys(String str_params){
        Map<String, String> mapParams = AliPayConfig.parsePayParam(str_params);
        APPID = mapParams.get( "APP_ID");
        RSA2_PRIVATE = mapParams.get( "APP_SECRET");
    }

    public static Hashtable<String, String> parsePayParam(String strParams){
        if (strParams == null) {
            return null;
        }
        Hashtable<String, String> hashParams = parse(strParams, ";");
        if (hashParams == null) {
            return null;
        }

        return hashParams;
    }

    private static Hashtable<String, String> parse(String str, String split) {
        String[] splitedArray = str.split(split == null ? ";" : split);

        if (splitedArray == null || splitedArray.length == 0) {
            return null;
        }

        Hashtable<String, String> result = new Hashtable<String, String>();
        // A key is 1 to 25 letters, digits, underscores or '|' characters before the first '='.
        // The rest of the segment becomes the value, including any further '=' signs, so "k=a=b"
        // maps k to "a=b".
        String reg = "^([a-z|A-Z|0-9|_]{1,25})=(.*)$";
        Pattern pattern = Pattern.compile(reg);

        // Segments that do not match are skipped, and a repeated key keeps its last value: for
        // "APP_ID=x;junk;APP_ID=y" the map holds only APP_ID=y.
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
}
