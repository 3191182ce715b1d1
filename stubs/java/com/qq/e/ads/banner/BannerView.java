/*
 * Stand-in for Tencent GDT's BannerView, written from this project's callers; not the real SDK.
 * A load is answered later on the main looper: the ad fills the view, or onNoAD when the app id or
 * position id is empty.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private final boolean mServed;
    private AbstractBannerADListener mListener = null;
    private boolean mDestroyed = false;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        mServed = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mDestroyed) {
                    return;
                }
                if (mServed) {
                    addView(new View(getContext()));
                    mListener.onADReceiv();
                } else {
                    mListener.onNoAD(new AdError(4001, "invalid app id or position id"));
                }
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }
}
