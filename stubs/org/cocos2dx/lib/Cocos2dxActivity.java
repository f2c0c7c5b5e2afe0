// Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: no engine and no GL thread,
// only the members this project calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public static Context getContext() {
        return sContext;
    }

    // The stand-in has no GL thread: the runnable runs at once.
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
