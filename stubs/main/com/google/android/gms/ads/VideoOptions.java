/*
 * Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads SDK): the video options
 * of a native ad. No video plays here, so it carries nothing.
 */
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
