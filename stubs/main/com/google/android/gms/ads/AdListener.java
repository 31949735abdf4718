/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): the callbacks an ad
 * reports through. Every method does nothing until overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
