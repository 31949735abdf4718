/*
 * Keeps the ad settings of the process in one lazily created instance whose plain fields
 * AdsHandler fills and the ad code reads. Until a setter runs, every flag reads false, both counts
 * zero, and the ad unit ids and update string null. Most setters store their value as given. The
 * house ad alone is parsed on the way in: setJsonHouseAds turns its JSON into a HouseAdsEntity, or
 * into null when the JSON cannot be read.
 */
package library.android.adsengine;

import org.json.JSONException;
import org.json.JSONObject;

import library.android.adsengine.model.HouseAdsEntity;

/**
 * The ad settings of the process, filled from the remote config by AdsHandler: which ads are on,
 * the navigation counts, the house ad, the update prompt and the AdMob ad unit ids.
 */
public class AdsConfiguration {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static AdsConfiguration instance;

    private boolean bannerEnabled;
    private boolean bannerMediumEnabled;
    private boolean bannerSmallEnabled;
    private boolean bannerLargeEnabled;
    private boolean bannerHouseEnabled;
    private boolean fullAdsEnabled;
    private boolean entryHouseEnabled;
    private boolean entryFullAdsEnabled;
    private boolean fullAdsProviderEnabled;
    private boolean videoAdsEnabled;
    private boolean entryAdsEnabled;
    /**
     * Both counts are stored exactly as set; nothing here checks their range, so zero or negative
     * values reach the callers unchanged.
     */
    private int countNavigationFullAds;
    private int countNavigationEntryAds;
    /**
     * Null until a valid house ad JSON is set, and again after any value that fails to parse.
     */
    private HouseAdsEntity jsonHouseAds;
    private String updateApp;
    /**
     * Null until set; AdmobBanner passes the small, medium and large ids straight to its new ad
     * views as their unit ids.
     */
    private String admobInterstitial;
    private String admobRewardVideo;
    private String admobBannerSmall;
    private String admobBannerMedium;
    private String admobBannerLarge;

    /**
     * Synchronized so that two threads making the first call cannot each create their own
     * instance.
     */
    public static synchronized AdsConfiguration getInstance() {
        if (instance == null)
            instance = new AdsConfiguration();
        return instance;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public void setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
    }

    public boolean isBannerMediumEnabled() {
        return bannerMediumEnabled;
    }

    public void setBannerMediumEnabled(boolean bannerMediumEnabled) {
        this.bannerMediumEnabled = bannerMediumEnabled;
    }

    public boolean isBannerSmallEnabled() {
        return bannerSmallEnabled;
    }

    public void setBannerSmallEnabled(boolean bannerSmallEnabled) {
        this.bannerSmallEnabled = bannerSmallEnabled;
    }

    public boolean isBannerLargeEnabled() {
        return bannerLargeEnabled;
    }

    public void setBannerLargeEnabled(boolean bannerLargeEnabled) {
        this.bannerLargeEnabled = bannerLargeEnabled;
    }

    /** Stored only: no house banner exists. */
    public void setBannerHouseEnabled(boolean bannerHouseEnabled) {
        this.bannerHouseEnabled = bannerHouseEnabled;
    }

    public boolean isFullAdsEnabled() {
        return fullAdsEnabled;
    }

    public void setFullAdsEnabled(boolean fullAdsEnabled) {
        this.fullAdsEnabled = fullAdsEnabled;
    }

    public boolean isEntryHouseEnabled() {
        return entryHouseEnabled;
    }

    public void setEntryHouseEnabled(boolean entryHouseEnabled) {
        this.entryHouseEnabled = entryHouseEnabled;
    }

    public boolean isEntryFullAdsEnabled() {
        return entryFullAdsEnabled;
    }

    public void setEntryFullAdsEnabled(boolean entryFullAdsEnabled) {
        this.entryFullAdsEnabled = entryFullAdsEnabled;
    }

    /** Stored only: AdMob is the one provider. */
    public void setFullAdsProviderEnabled(boolean fullAdsProviderEnabled) {
        this.fullAdsProviderEnabled = fullAdsProviderEnabled;
    }

    public boolean isVideoAdsEnabled() {
        return videoAdsEnabled;
    }

    public void setVideoAdsEnabled(boolean videoAdsEnabled) {
        this.videoAdsEnabled = videoAdsEnabled;
    }

    public boolean isEntryAdsEnabled() {
        return entryAdsEnabled;
    }

    public void setEntryAdsEnabled(boolean entryAdsEnabled) {
        this.entryAdsEnabled = entryAdsEnabled;
    }

    public int getCountNavigationFullAds() {
        return countNavigationFullAds;
    }

    public void setCountNavigationFullAds(int countNavigationFullAds) {
        this.countNavigationFullAds = countNavigationFullAds;
    }

    public int getCountNavigationEntryAds() {
        return countNavigationEntryAds;
    }

    public void setCountNavigationEntryAds(int countNavigationEntryAds) {
        this.countNavigationEntryAds = countNavigationEntryAds;
    }

    /** The house ad, or null when none is set. */
    public HouseAdsEntity getJsonHouseAds() {
        return jsonHouseAds;
    }

    /**
     * Takes the house ad as JSON, {"adsPackageName": "...", "adsImage": "https://..."}. An empty
     * or invalid value means no house ad.
     */
    public void setJsonHouseAds(String json) {
        // The JSONObject constructor throws JSONException on empty or malformed text, and
        // getString throws it when either key is missing, so all of these cases land in the catch.
        try {
            JSONObject object = new JSONObject(json);
            jsonHouseAds = new HouseAdsEntity(object.getString("adsPackageName"), object.getString("adsImage"));
        } catch (JSONException e) {
            // Clearing here means a bad value also drops a house ad that an earlier call had set.
            jsonHouseAds = null;
        }
    }

    /** versionCode_isCritical[_packageName], or empty for no update prompt. */
    public String getUpdateApp() {
        return updateApp;
    }

    public void setUpdateApp(String updateApp) {
        this.updateApp = updateApp;
    }

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public void setAdmobInterstitial(String admobInterstitial) {
        this.admobInterstitial = admobInterstitial;
    }

    public void setAdmobRewardVideo(String admobRewardVideo) {
        this.admobRewardVideo = admobRewardVideo;
    }

    public String getAdmobBannerSmall() {
        return admobBannerSmall;
    }

    public void setAdmobBannerSmall(String admobBannerSmall) {
        this.admobBannerSmall = admobBannerSmall;
    }

    public String getAdmobBannerMedium() {
        return admobBannerMedium;
    }

    public void setAdmobBannerMedium(String admobBannerMedium) {
        this.admobBannerMedium = admobBannerMedium;
    }

    public String getAdmobBannerLarge() {
        return admobBannerLarge;
    }

    public void setAdmobBannerLarge(String admobBannerLarge) {
        this.admobBannerLarge = admobBannerLarge;
    }
}
