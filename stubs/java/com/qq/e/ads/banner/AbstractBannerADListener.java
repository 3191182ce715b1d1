/*
 * Stand-in for Tencent GDT's AbstractBannerADListener, written from this project's callers; not the
 * real SDK.
 */
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();
}
