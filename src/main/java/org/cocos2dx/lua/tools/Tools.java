/*
 * Passes a JSON string to the Lua global function call_lua. The call is posted through
 * runOnGLThread on the activity from Cocos2dxActivity.getContext, so it runs on the engine's GL
 * thread rather than the caller's.
 */
package org.cocos2dx.lua.tools;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Tools {

    public static void call_lua(final String json) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("call_lua", json);
            }
        });
    }
}
