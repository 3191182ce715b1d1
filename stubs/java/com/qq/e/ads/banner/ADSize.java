/*
 * Stand-in for Tencent GDT's ADSize, written from this project's callers; not the real SDK.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
