package com.solvobex.onesdk;

/**
 * The host activity: runs SDK tasks on its Java thread and results on the game's GL thread.
 */
public interface OneGameListener {
    void runOnJavaThread(Runnable task);
    void runOnGLThread(Runnable task);
}
