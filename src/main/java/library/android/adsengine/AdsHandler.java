/*
 * Decides when to show AdMob interstitial, banner and native ads and the in-house ad screen, using
 * flags and thresholds held in the AdsConfiguration singleton. initRemoteConfig stores the
 * test-device list and fetches Firebase Remote Config. On success, initAdsConfiguration copies
 * every remote value into AdsConfiguration and then creates the interstitial and banner wrappers.
 * showAds counts navigations in TinyDB and, once a configured count is reached, shows an
 * interstitial or starts HouseAdsActivity, telling callers the outcome through
 * IAdsInteractionComplete. The removed-ads flag and the test-device list are static, so every
 * instance shares them.
 */
package library.android.adsengine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

import library.android.adsengine.admob.AdmobBanner;
import library.android.adsengine.admob.AdmobInterstitial;
import library.android.adsengine.admob.AdmobNative;
import library.android.adsengine.admob.AdmobRewardVideo;
import library.android.adsengine.utils.TinyDB;

public class AdsHandler extends IAdsCaller {

    private Context mContext;

	/**
	 * Counter for showing full ads after navigation
	 */
    public static int navigationCount;
    /**
     * Entry-ad counter, saved under the ENTRY_ADS key and reset to 0 whenever an entry house ad or
     * entry interstitial is launched.
     */
    public static int navigationCountHouse;

    /**
     * Set only by removeAds and never cleared or saved to TinyDB in this class, so it applies to
     * every instance until the process ends.
     */
    private static boolean isAdsRemoved;

    private LinearLayout bannerLayout;
    /**
     * Persistent store for both navigation counters, keyed by the names FULL_ADS_NAVIGATION and
     * ENTRY_ADS.
     */
    TinyDB sharedData;

    private AdsHandler init(Context context){
        mContext = context;
        sharedData = new TinyDB(context.getApplicationContext());

        return this;
    }
    public void onPause(){
        if(admobBanner==null)
            return;
        admobBanner.onPause();
    }
    /**
     * When ads have been removed, hides the remembered banner layout, then resumes the banner if a
     * wrapper exists.
     */
    public void onResume(){
        if(bannerLayout != null && isAdsRemoved)
            bannerLayout.setVisibility(View.GONE);

            if(admobBanner==null)
                return;
        admobBanner.onResume();
    }

    /**
     * Loads both counters from TinyDB into the static fields and tries to build the ad wrappers;
     * that works only if an earlier initRemoteConfig call already set the static test-device list.
     */
    public AdsHandler(Context context) {
        mContext = context;
        sharedData = new TinyDB(context.getApplicationContext());
        navigationCount = sharedData.getInt(AdsType.FULL_ADS_NAVIGATION.name());
        navigationCountHouse = sharedData.getInt(AdsType.ENTRY_ADS.name());
        initAllAds();
    }

    private void initAllAds(){
        // Nothing is built while ads are removed or before initRemoteConfig has run, so every
        // method that uses admobInterstitial or admobBanner must handle null.
        if(isAdsRemoved || testDeviceList == null)
        return;
        // Running this again after a config fetch replaces existing wrappers with new ones built
        // from the updated settings.
        admobInterstitial = new AdmobInterstitial(mContext,testDeviceList);
        admobBanner = new AdmobBanner(mContext,testDeviceList);
    }

    public void showAds(AdsType adsType, IAdsInteractionComplete adsInteractionComplete) {

        // Counters are re-read from TinyDB on each call, so the stored values, not the static
        // fields, decide the outcome.
        navigationCount = sharedData.getInt(AdsType.FULL_ADS_NAVIGATION.name());
        navigationCountHouse = sharedData.getInt(AdsType.ENTRY_ADS.name());
        // Before the wrappers exist, the request ends at once, and a callback is told nothing was
        // shown.
        if(admobInterstitial == null){
            if(adsInteractionComplete != null)
                adsInteractionComplete.onAdsInteractionComplition(false,false);
            return;
        }

        if(isAdsRemoved && adsInteractionComplete!=null) {
            adsInteractionComplete.onAdsInteractionComplition(false,false);
            return;
        }
        else if(isAdsRemoved)
            return;

        System.out.println("Is full ads enabled==" + AdsConfiguration.getInstance().isEntryAdsEnabled());

        // An instant request ignores the counters and shows as soon as full ads are enabled.
        if(adsType == AdsType.FULL_ADS_INSTANT && AdsConfiguration.getInstance().isFullAdsEnabled())
        {
            showFullAdsInstant(adsInteractionComplete);
        }
        else if(adsType == AdsType.FULL_ADS_NAVIGATION && AdsConfiguration.getInstance().isFullAdsEnabled())
        {
            // Example: with countNavigationFullAds = 3 and a stored count of 2, the count becomes
            // 3 and is saved, and 3 >= 3 shows the interstitial; this branch does not reset the
            // counter.
            navigationCount++;
            sharedData.putInt(AdsType.FULL_ADS_NAVIGATION.name(),navigationCount);

            if(navigationCount >= AdsConfiguration.getInstance().getCountNavigationFullAds()) {
                showFullAdsInstant(adsInteractionComplete);
            }
            else{
                // Below the threshold the interstitial is preloaded, so it can be ready by the
                // time the threshold is reached.
                admobInterstitial.loadInterstitial();

                if(adsInteractionComplete != null)
                    adsInteractionComplete.onAdsInteractionComplition(false,false);
            }
        }
        else if(adsType == AdsType.ENTRY_ADS && AdsConfiguration.getInstance().isEntryAdsEnabled()) {
            navigationCountHouse++;
            sharedData.putInt(AdsType.ENTRY_ADS.name(),navigationCountHouse);

            // A house ad comes first. It needs house entry enabled, parsed house-ad JSON, the
            // advertised app not installed and the entry threshold reached; e.g. with
            // countNavigationEntryAds = 2, the second entry call after a reset qualifies.
            if(AdsConfiguration.getInstance().isEntryHouseEnabled() && AdsConfiguration.getInstance().getJsonHouseAds() != null && !isPackageExisted(AdsConfiguration.getInstance().getJsonHouseAds().getAdsPackageName()) && navigationCountHouse >= AdsConfiguration.getInstance().getCountNavigationEntryAds()) {
                // The counter is reset and saved before launching, so the next entry ad needs a
                // full new run of navigations.
                navigationCountHouse = 0;

                sharedData.putInt(AdsType.ENTRY_ADS.name(),navigationCountHouse);

                Intent intent = new Intent(mContext, HouseAdsActivity.class);
                mContext.startActivity(intent);
            }
            else if(AdsConfiguration.getInstance().isEntryFullAdsEnabled() && navigationCountHouse >= AdsConfiguration.getInstance().getCountNavigationEntryAds()) {
                // Falls back to an entry interstitial when the house ad does not qualify but the
                // same threshold is reached, resetting the counter the same way.
                navigationCountHouse = 0;
                sharedData.putInt(AdsType.ENTRY_ADS.name(),navigationCountHouse);

                    showFullAdsInstant(adsInteractionComplete);
            }
            else if(adsInteractionComplete != null)
                adsInteractionComplete.onAdsInteractionComplition(false,false);
        } else if(adsType == AdsType.VIDEO_ADS && AdsConfiguration.getInstance().isVideoAdsEnabled()) {
        } else if (adsInteractionComplete != null)
            adsInteractionComplete.onAdsInteractionComplition(false,false);

    }

    /**
     * Remembers the layout even when no banner wrapper exists, so removeAds and onResume can hide
     * it later. The layout is hidden here only when the wrapper exists and ads are removed or
     * banners are disabled.
     */
    public void showBannerAds(AdsType bannerType, LinearLayout layoutBanner) {

            this.bannerLayout = layoutBanner;

        if(admobBanner == null)
            return;
        if(!isAdsRemoved && (AdsConfiguration.getInstance().isBannerEnabled())) {
            // The BANNER type is gated by the small-banner flag and uses setBannerSmallBanner. A
            // type whose own size flag is off leaves the layout untouched.
            if (bannerType == AdsType.BANNER && (AdsConfiguration.getInstance().isBannerSmallEnabled())) {
                showBannerAdsBanner(layoutBanner);
            } else if (bannerType == AdsType.BANNER_SMALL && AdsConfiguration.getInstance().isBannerSmallEnabled()) {

                showBannerAdsSmall(layoutBanner);

            } else if (bannerType == AdsType.BANNER_MEDIUM && AdsConfiguration.getInstance().isBannerMediumEnabled()) {
                showBannerAdsMedium(layoutBanner);
            } else if (bannerType == AdsType.BANNER_LARGE && AdsConfiguration.getInstance().isBannerLargeEnabled()) {
                showBannerAdsLarge(layoutBanner);
            }
        }
        else
            layoutBanner.setVisibility(View.GONE);

    }

    /**
     * Checks the full-ads flag again because the entry-ad branch also calls this, and that branch
     * is gated by different flags.
     */
    @Override
    protected void showFullAdsInstant(IAdsInteractionComplete adsInteractionComplete) {
        if(admobInterstitial == null)
            return;
        if (AdsConfiguration.getInstance().isFullAdsEnabled()) {
            if(admobInterstitial!=null)
            admobInterstitial.showAd(adsInteractionComplete);
        }
    }

    @Override
    protected void showFullAdsOnNavigation() {


    }

    @Override
    protected void showBannerAdsSmall(LinearLayout layoutBanner) {
            if(admobBanner == null)
                return;
            admobBanner.setBannerSmall(layoutBanner);
    }

    @Override
    protected void showBannerAdsBanner(LinearLayout layoutBanner) {
            if(admobBanner == null)
                return;
            admobBanner.setBannerSmallBanner(layoutBanner);
    }

    @Override
    protected void showBannerAdsMedium(LinearLayout layoutBanner) {
           if(admobBanner == null)
               return;
            admobBanner.setBannerMedium(layoutBanner);
    }

    @Override
    protected void showBannerAdsLarge(LinearLayout layoutBanner) {
            if(admobBanner == null)
                return;
            admobBanner.setBannerLarge(layoutBanner);
    }

    @Override
    protected void showHouseAdsFull() {

    }

    @Override
    protected void showHouseAdsBanner(LinearLayout layoutBanner) {

    }

    @Override
    protected void showVideoAds(IAdsInteractionComplete adsInteractionComplete) {

            if(admobRewardVideo == null)
                return;
            admobRewardVideo.showVideoAds(adsInteractionComplete);

    }

    /**
     * Scans every installed application for an exact package-name match. Any exception while
     * querying the package manager is swallowed and treated as not installed, which lets the house
     * ad show.
     */
    private boolean isPackageExisted(String targetPackage){
        List<ApplicationInfo> packages;
        PackageManager pm;
        try {
            pm = mContext.getPackageManager();
            packages = pm.getInstalledApplications(0);
            for (ApplicationInfo packageInfo : packages) {
                if (packageInfo.packageName.equals(targetPackage))
                    return true;
            }
        }catch (Exception e){

        }

        return false;
    }

    /**
     * Reads the remote updateApp string, e.g. "7_false": version 7, not critical, no target
     * package. With currentVersionCode 6 this starts UpdateAppActivity and returns true. An equal
     * or lower version, a null value or a value without an underscore returns false.
     */
    public boolean checkVersion(String appTitle, String classNameCurrent, int currentVersionCode){
        String versionUpdate = AdsConfiguration.getInstance().getUpdateApp();
        if(versionUpdate == null)
            return false;
        if(!versionUpdate.contains("_"))
            return false;

        // Format: versionCode_isCritical[_packageName]
        String[] array = versionUpdate.split("_");
        // A non-numeric first field makes parseInt throw NumberFormatException out of this method.
        int version = Integer.parseInt(array[0]);
        // parseBoolean gives true only for "true" in any letter case; any other text means not
        // critical.
        boolean isCritical = Boolean.parseBoolean(array[1]);
        String packageName = null;

        if(array.length>2)
            packageName = array[2];


        if(version>currentVersionCode){
            Intent updateActivity = new Intent(mContext,UpdateAppActivity.class);
            updateActivity.putExtra("appName",appTitle);
            updateActivity.putExtra("isCritical",isCritical);
            updateActivity.putExtra("className",classNameCurrent);
            // Without a third field no packageName extra is sent, so UpdateAppActivity uses this
            // app's own package.
            if(packageName != null)
            updateActivity.putExtra("packageName",packageName);
            mContext.startActivity(updateActivity);
            return true;
        }

         return  false;
    }

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Static so it survives across instances; a non-null value is what lets initAllAds build the
     * wrappers.
     */
    private static List<String> testDeviceList;

    /**
     * Must run before any ad can appear. A null list is replaced by an empty one, so initAllAds
     * still proceeds. Uses the Remote Config instance held by BaseApplication.
     */
    public void initRemoteConfig(List<String> deviceList){

        if(deviceList != null)
            testDeviceList = deviceList;
        else
            testDeviceList = new ArrayList<>();

        mFirebaseRemoteConfig = BaseApplication.mFirebaseRemoteConfig;

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false).build();

        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_default);
        // Developer mode has just been disabled, so the check below keeps the cache at 600
        // seconds, and a fetch within that window can return cached values.
        long cacheExpiration = 10*60; // 10 minutes in seconds.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // The fetch is asynchronous. Only a successful fetch activates values and rebuilds
        // AdsConfiguration and the wrappers; a failure leaves both as they were.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                            initAdsConfiguration();
                        }
                    }
                });

    }

    /**
     * Copies every remote key into the AdsConfiguration singleton, then rebuilds the ad wrappers
     * so they see the new ad unit IDs.
     */
    private void initAdsConfiguration(){

        AdsConfiguration configuration = AdsConfiguration.getInstance();
        configuration.setBannerEnabled(mFirebaseRemoteConfig.getBoolean("isBannerEnabled"));
        configuration.setBannerMediumEnabled(mFirebaseRemoteConfig.getBoolean("isBannerMediumEnabled"));
        configuration.setBannerSmallEnabled(mFirebaseRemoteConfig.getBoolean("isBannerSmallEnabled"));
        configuration.setBannerLargeEnabled(mFirebaseRemoteConfig.getBoolean("isBannerLargeEnabled"));
        configuration.setBannerHouseEnabled(mFirebaseRemoteConfig.getBoolean("isBannerHouseEnabled"));
        configuration.setFullAdsEnabled(mFirebaseRemoteConfig.getBoolean("isFullAdsEnabled"));
        configuration.setEntryHouseEnabled(mFirebaseRemoteConfig.getBoolean("isEntryHouseEnabled"));
        configuration.setEntryFullAdsEnabled(mFirebaseRemoteConfig.getBoolean("isEntryFullAdsEnabled"));
        configuration.setFullAdsProviderEnabled(mFirebaseRemoteConfig.getBoolean("isFullAdsProviderEnabled"));
        configuration.setVideoAdsEnabled(mFirebaseRemoteConfig.getBoolean("isVideoAdsEnabled"));
        configuration.setEntryAdsEnabled(mFirebaseRemoteConfig.getBoolean("isEntryAdsEnabled"));

        // Remote values are longs cast to int, so values outside the int range wrap.
        configuration.setCountNavigationFullAds((int)mFirebaseRemoteConfig.getLong("countNavigationFullAds"));
        configuration.setCountNavigationEntryAds((int)mFirebaseRemoteConfig.getLong("countNavigationEntryAds"));

        configuration.setJsonHouseAds(mFirebaseRemoteConfig.getString("jsonHouseAds"));
        configuration.setUpdateApp(mFirebaseRemoteConfig.getString("updateApp"));

        configuration.setAdmobInterstitial(mFirebaseRemoteConfig.getString("ID_ADMOB_INTERSTITIAL"));
        configuration.setAdmobRewardVideo(mFirebaseRemoteConfig.getString("ID_ADMOB_VIDEO"));

        configuration.setAdmobBannerSmall(mFirebaseRemoteConfig.getString("ID_ADMOB_BANNER_SMALL"));
        configuration.setAdmobBannerMedium(mFirebaseRemoteConfig.getString("ID_ADMOB_BANNER_MEDIUM"));
        configuration.setAdmobBannerLarge(mFirebaseRemoteConfig.getString("ID_ADMOB_BANNER_LARGE"));

        initAllAds();
    }

    /**
     * Turns ads off for every instance and hides the remembered banner layout. After this, showAds
     * reports (false, false) to any callback it is given.
     */
    public void removeAds() {
        isAdsRemoved = true;

        if(bannerLayout != null)
            bannerLayout.setVisibility(View.GONE);

    }

    AdmobInterstitial admobInterstitial;
    AdmobBanner admobBanner;
    AdmobRewardVideo admobRewardVideo;

    public boolean isVideoAdsLoaded() {
        if(admobRewardVideo != null)
            return admobRewardVideo.isVideoAdsLoaded();

        return false;
    }

    /**
     * Preloads an interstitial if the wrapper exists; the result is true either way.
     */
    public boolean loadFullAds() {
        if(admobInterstitial != null)
            admobInterstitial.loadInterstitial();

        return true;
    }

    /**
     * Keeps the last native ad view so the next loaded ad can destroy it before replacing it.
     */
    UnifiedNativeAdView adView;


    /**
     * Requests one native ad with video starting muted. When it loads, inflates ad_unified, fills
     * it through AdmobNative and makes it the layout's only child. Load failures are ignored,
     * leaving the layout as it was, and neither the flags nor isAdsRemoved are checked here.
     */
    public void showNativeAds(Activity context, LinearLayout layout) {
        AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        if (adView != null) {
                            adView.destroy();
                        }
                        adView = (UnifiedNativeAdView) context.getLayoutInflater().inflate(R.layout.ad_unified, null);
                        AdmobNative admobNative = new AdmobNative();
                        admobNative.populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        layout.removeAllViews();
                        layout.addView(adView);
                    }
                });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
