package library.android.adsengine.model;

/**
 * A house ad: the package it advertises and the URL of its image.
 */
public class HouseAdsEntity {

    private final String adsPackageName;
    private final String adsImage;

    public HouseAdsEntity(String adsPackageName, String adsImage) {
        this.adsPackageName = adsPackageName;
        this.adsImage = adsImage;
    }

    public String getAdsPackageName() {
        return adsPackageName;
    }

    public String getAdsImage() {
        return adsImage;
    }
}
