/*
 * Stand-in for AppLovin's AppLovinInterstitialAd, written from this project's callers; not the real
 * SDK. A rendered ad fills a full-screen dialog over the activity, then the user closes it (nobody
 * clicks).
 */
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new InterstitialDialog(context);
    }

    private static class InterstitialDialog extends Dialog implements AppLovinInterstitialAdDialog {
        private AppLovinAdDisplayListener mAdDisplayListener = null;

        InterstitialDialog(Context context) {
            super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }

        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            mAdDisplayListener = listener;
        }

        /**
         * The click listener is dropped, so adClicked is never called; AppLovin's SDK calls it
         * when the user taps the ad.
         */
        public void setAdClickListener(AppLovinAdClickListener listener) {
        }

        public void showAndRender(final AppLovinAd ad) {
            setContentView(new View(getContext()));
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (mAdDisplayListener != null) {
                        mAdDisplayListener.adHidden(ad);
                    }
                }
            });
            show();
            if (mAdDisplayListener != null) {
                mAdDisplayListener.adDisplayed(ad);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    dismiss();
                }
            });
        }
    }
}
