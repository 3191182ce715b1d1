/*
 * Stand-in for the Cocos2d-x engine's activity, written from this project's callers; not the engine.
 * It loads the game's native library (the C stand-in in stubs/jni), gives subclasses the frame
 * layout that the engine's GL view would fill, and runs GL-thread tasks on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    static {
        System.loadLibrary("cocos2dcpp");
    }

    private static Context sContext = null;
    private final Handler mGLHandler = new Handler(Looper.getMainLooper());
    protected FrameLayout mFrameLayout = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
