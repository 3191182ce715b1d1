/*
 * Stand-in for Youmi's VideoAdManager (rewarded videos), written from this project's callers; not
 * the real SDK. A request is answered later on the main looper; a requested video plays to its end
 * when shown.
 */
package wer.xds.fds.nm.vdo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import wer.xds.fds.AdManager;

public class VideoAdManager {
    private static final int ERROR_NO_AD = -1;
    private static VideoAdManager sInstance = null;
    private boolean mRequested = false;

    public static VideoAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoAdManager();
        }
        return sInstance;
    }

    public void requestVideoAd(final Context context, final VideoAdRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mRequested = AdManager.getInstance(context).isServing();
                if (mRequested) {
                    listener.onRequestSuccess();
                } else {
                    listener.onRequestFailed(ERROR_NO_AD);
                }
            }
        });
    }

    public void showVideoAd(Context context, VideoAdSettings settings, final VideoAdListener listener) {
        final boolean requested = mRequested;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (requested) {
                    listener.onPlayStarted();
                    listener.onPlayCompleted();
                } else {
                    listener.onPlayFailed(ERROR_NO_AD);
                }
            }
        });
    }

    public void onAppExit() {
    }
}
