package library.android.adsengine;

/**
 * Told when an ad request is over: adShown is true when a full-screen ad was shown,
 * adClosed when the user has closed it again. (false, false) means nothing was shown.
 */
public interface IAdsInteractionComplete {
    void onAdsInteractionComplition(boolean adShown, boolean adClosed);
}
