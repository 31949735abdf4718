/*
 * Declares the show hooks an ads handler calls for each kind of ad. Full-screen and video ads
 * report back through IAdsInteractionComplete. Banners are placed into the LinearLayout passed in,
 * and house ads come in both a full-screen and a banner form.
 */
package library.android.adsengine;

import android.widget.LinearLayout;

/**
 * The hooks an ads handler routes each AdsType to.
 */
public abstract class IAdsCaller {

    protected abstract void showFullAdsInstant(IAdsInteractionComplete adsInteractionComplete);

    protected abstract void showFullAdsOnNavigation();

    protected abstract void showBannerAdsSmall(LinearLayout layoutBanner);

    protected abstract void showBannerAdsBanner(LinearLayout layoutBanner);

    protected abstract void showBannerAdsMedium(LinearLayout layoutBanner);

    protected abstract void showBannerAdsLarge(LinearLayout layoutBanner);

    protected abstract void showHouseAdsFull();

    protected abstract void showHouseAdsBanner(LinearLayout layoutBanner);

    protected abstract void showVideoAds(IAdsInteractionComplete adsInteractionComplete);
}
