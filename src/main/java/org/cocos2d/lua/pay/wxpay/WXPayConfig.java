/*
 * Holds the WeChat Pay app id, merchant number and API key as static fields. initKeys fills them
 * from a semicolon-separated key=value string parsed by AliPayConfig.parsePayParam, and
 * WXPayHandler reads them, so initKeys must run first.
 */
package org.cocos2d.lua.pay.wxpay;

import org.cocos2d.lua.pay.alipay.AliPayConfig;

import java.util.Map;

public class WXPayConfig {

    public static String APP_ID = "";
    // 商户号
    public static String MCH_ID = "";
    public static String API_KEY = "";

    public static void initKeys(String str_params){
        Map<String, String> mapParams = AliPayConfig.parsePayParam(str_params);
        APP_ID = mapParams.get("APP_ID");
        MCH_ID = mapParams.get("MCH_ID");
        API_KEY = mapParams.get("API_KEY");
    }
}
