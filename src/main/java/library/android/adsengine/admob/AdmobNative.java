package library.android.adsengine.admob;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import library.android.adsengine.R;

/**
 * Binds a native ad into the views of R.layout.ad_unified.
 */
public class AdmobNative {

    /** Shows the headline, body and call to action; an asset the ad lacks hides its view. */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        bind((TextView) adView.findViewById(R.id.ad_headline), nativeAd.getHeadline());
        bind((TextView) adView.findViewById(R.id.ad_body), nativeAd.getBody());
        bind((TextView) adView.findViewById(R.id.ad_call_to_action), nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
    }

    private void bind(TextView view, String asset) {
        view.setVisibility(asset == null ? View.GONE : View.VISIBLE);
        view.setText(asset);
    }
}
