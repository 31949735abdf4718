/*
 * Stand-in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads SDK): the
 * options of a native ad request. No ad is requested here, so it carries nothing.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
