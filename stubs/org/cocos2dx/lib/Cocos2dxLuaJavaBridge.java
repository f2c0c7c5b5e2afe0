// Stand-in for the cocos2d-x engine's Lua bridge, which is not rebuilt here: there is no Lua,
// so each call is written to Android's log to show what Lua would get.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
    }
}
