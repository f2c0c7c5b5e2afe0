/*
 * Passes a tag and message straight to Android's info log.
 */
package org.cocos2dx.lua.tools;

import android.util.Log;

public class LogCxx {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
