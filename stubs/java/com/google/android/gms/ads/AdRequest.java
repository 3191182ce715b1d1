/*
 * Stand-in for Google Mobile Ads' AdRequest and its Builder, written from this project's callers;
 * not the real SDK.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
