package library.android.adsengine;

/**
 * The kinds of ad AdsHandler can show. name() is also the TinyDB key of a counter.
 */
public enum AdsType {
    FULL_ADS_NAVIGATION,
    ENTRY_ADS,
    FULL_ADS_INSTANT,
    VIDEO_ADS,
    BANNER,
    BANNER_SMALL,
    BANNER_MEDIUM,
    BANNER_LARGE
}
