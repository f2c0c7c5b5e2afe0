/*
 * An engine activity that, after super.onCreate, hands itself to both pay handlers, so later
 * payment calls have an Activity to use.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2d.lua.pay.alipay.AliPayHandler;
import org.cocos2d.lua.pay.wxpay.WXPayHandler;
import org.cocos2dx.lib.Cocos2dxActivity;

public class DefaultPayActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AliPayHandler.initContext(this);
        WXPayHandler.initContext(this);
    }
}
