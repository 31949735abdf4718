/*
 * Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, play-services-ads),
 * which no registry here serves. No request leaves the device, so it carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
