package library.android.adsengine.admob;

import library.android.adsengine.IAdsInteractionComplete;

/**
 * The rewarded AdMob video. Nothing in the app loads one, so none is ever ready.
 */
public class AdmobRewardVideo {

    public boolean isVideoAdsLoaded() {
        return false;
    }

    /** With no video ready, reports that nothing was shown. */
    public void showVideoAds(IAdsInteractionComplete adsInteractionComplete) {
        if (adsInteractionComplete != null)
            adsInteractionComplete.onAdsInteractionComplition(false, false);
    }
}
