package library.android.adsengine.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import library.android.adsengine.AdsConfiguration;
import library.android.adsengine.IAdsInteractionComplete;

/**
 * The full-screen AdMob ad, on the interstitial unit of AdsConfiguration, loaded when made. showAd
 * shows it when loaded and reports to the caller once it is closed; otherwise it reports that
 * nothing was shown and loads one for the next time.
 */
public class AdmobInterstitial {

    private final InterstitialAd interstitialAd;
    private final List<String> testDevices;
    private IAdsInteractionComplete pendingCallback;

    public AdmobInterstitial(Context context, List<String> testDevices) {
        this.testDevices = testDevices;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdsConfiguration.getInstance().getAdmobInterstitial());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                IAdsInteractionComplete callback = pendingCallback;
                pendingCallback = null;
                if (callback != null)
                    callback.onAdsInteractionComplition(true, true);
                loadInterstitial();
            }
        });
        loadInterstitial();
    }

    /** Loads an ad unless one is ready. */
    public void loadInterstitial() {
        if (interstitialAd.isLoaded())
            return;
        interstitialAd.loadAd(AdmobBanner.buildRequest(testDevices));
    }

    public void showAd(IAdsInteractionComplete adsInteractionComplete) {
        if (!interstitialAd.isLoaded()) {
            if (adsInteractionComplete != null)
                adsInteractionComplete.onAdsInteractionComplition(false, false);
            loadInterstitial();
            return;
        }
        pendingCallback = adsInteractionComplete;
        interstitialAd.show();
    }
}
