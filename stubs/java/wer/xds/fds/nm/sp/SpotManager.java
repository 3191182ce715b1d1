/*
 * Stand-in for Youmi's SpotManager (interstitial spots), written from this project's callers; not
 * the real SDK. A request is answered later on the main looper; a requested spot shows and stays
 * up SHOW_MILLIS until the user closes it, or until hideSpot closes it first.
 */
package wer.xds.fds.nm.sp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import wer.xds.fds.AdManager;

public class SpotManager {
    private static final long SHOW_MILLIS = 5000;
    private static final int ERROR_NO_AD = -1;
    private static SpotManager sInstance = null;
    private final Context mContext;
    private boolean mRequested = false;
    private SpotListener mShowing = null;

    private SpotManager(Context context) {
        mContext = context;
    }

    public static SpotManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SpotManager(context);
        }
        return sInstance;
    }

    public void requestSpot(final SpotRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mRequested = AdManager.getInstance(mContext).isServing();
                if (mRequested) {
                    listener.onRequestSuccess();
                } else {
                    listener.onRequestFailed(ERROR_NO_AD);
                }
            }
        });
    }

    public void showSpot(Context context, final SpotListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!mRequested) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onShowFailed(ERROR_NO_AD);
                }
            });
            return;
        }
        hideSpot();
        mShowing = listener;
        handler.post(new Runnable() {
            public void run() {
                listener.onShowSuccess();
            }
        });
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mShowing == listener) {
                    hideSpot();
                }
            }
        }, SHOW_MILLIS);
    }

    public boolean isSpotShowing() {
        return mShowing != null;
    }

    public void hideSpot() {
        SpotListener listener = mShowing;
        mShowing = null;
        if (listener != null) {
            listener.onSpotClosed();
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        hideSpot();
    }

    public void onAppExit() {
    }
}
