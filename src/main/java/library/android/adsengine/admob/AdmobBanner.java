package library.android.adsengine.admob;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import library.android.adsengine.AdsConfiguration;

/**
 * AdMob banners: each setter puts a new ad view of its size, on the unit AdsConfiguration holds
 * for it, into the given layout and loads it. onPause/onResume pass on to the last one.
 */
public class AdmobBanner {

    private final Context context;
    private final List<String> testDevices;
    private AdView adView;

    public AdmobBanner(Context context, List<String> testDevices) {
        this.context = context;
        this.testDevices = testDevices;
    }

    static AdRequest buildRequest(List<String> testDevices) {
        AdRequest.Builder builder = new AdRequest.Builder();
        for (String device : testDevices)
            builder.addTestDevice(device);
        return builder.build();
    }

    public void setBannerSmall(LinearLayout layout) {
        addBanner(layout, AdSize.BANNER, AdsConfiguration.getInstance().getAdmobBannerSmall());
    }

    /** The small unit as a banner across the full width. */
    public void setBannerSmallBanner(LinearLayout layout) {
        addBanner(layout, AdSize.SMART_BANNER, AdsConfiguration.getInstance().getAdmobBannerSmall());
    }

    public void setBannerMedium(LinearLayout layout) {
        addBanner(layout, AdSize.MEDIUM_RECTANGLE, AdsConfiguration.getInstance().getAdmobBannerMedium());
    }

    public void setBannerLarge(LinearLayout layout) {
        addBanner(layout, AdSize.LARGE_BANNER, AdsConfiguration.getInstance().getAdmobBannerLarge());
    }

    private void addBanner(LinearLayout layout, AdSize adSize, String adUnitId) {
        adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        layout.addView(adView);
        adView.loadAd(buildRequest(testDevices));
    }

    public void onPause() {
        if (adView != null)
            adView.pause();
    }

    public void onResume() {
        if (adView != null)
            adView.resume();
    }
}
