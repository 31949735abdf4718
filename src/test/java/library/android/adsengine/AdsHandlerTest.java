/*
 * Tests the ad engine through its public calls: remote-config defaults, the entry and navigation
 * counters kept in TinyDB, the house ad or its interstitial fallback, banners inside file rows,
 * the update prompt and the house ad screen. All tests share the AdsConfiguration singleton, so
 * each one sets the fields it relies on. reports records every completion callback in call order.
 * tearDown clears a static flag so removeAds in one test cannot switch ads off for later ones.
 */
package library.android.adsengine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.project.filemanager.folders.Dashboard;
import com.project.filemanager.folders.FileAdapter;
import com.project.utils.FileIconResolver;
import com.smart.filemanager.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import library.android.adsengine.utils.TinyDB;

@RunWith(RobolectricTestRunner.class)
public class AdsHandlerTest {

    /**
     * A house ad naming another package and an image path. Whether that package is installed
     * decides between the house ad and the interstitial.
     */
    private static final String HOUSE_AD = "{\"adsPackageName\":\"com.example.other\",\"adsImage\":\"/none.png\"}";

    private Application app;
    private AdsConfiguration config;
    private final List<String> reports = new ArrayList<>();
    /**
     * Records each callback as "shown,closed", so reports.toString() reads e.g. "[false,false,
     * true,true]".
     */
    private final IAdsInteractionComplete report = new IAdsInteractionComplete() {
        @Override
        public void onAdsInteractionComplition(boolean shown, boolean closed) {
            reports.add(shown + "," + closed);
        }
    };

    /** FileManagerApplication has run initRemoteConfig by now, as at every start. */
    @Before
    public void setUp() {
        Host.install();
        app = RuntimeEnvironment.getApplication();
        config = AdsConfiguration.getInstance();
    }

    /** removeAds is process-wide; the next test starts with ads on again. */
    @After
    public void tearDown() throws Exception {
        // The field is private and static, so it is reached by reflection, and setBoolean takes
        // null for the instance.
        Field removed = AdsHandler.class.getDeclaredField("isAdsRemoved");
        removed.setAccessible(true);
        removed.setBoolean(null, false);
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void initRemoteConfigFillsTheConfigurationWithTheDefaults() {
        // Every field is first moved away from its default, so the assertions prove that
        // initRemoteConfig overwrote them.
        config.setFullAdsEnabled(false);
        config.setCountNavigationEntryAds(0);
        config.setJsonHouseAds(HOUSE_AD);
        config.setUpdateApp("42_true");
        new AdsHandler(app).initRemoteConfig(null);

        assertTrue(config.isFullAdsEnabled());
        // The defaults are full ads on, a navigation count of 3, no house ad JSON, an empty update
        // string and the expected interstitial unit id.
        assertEquals(3, config.getCountNavigationEntryAds());
        assertNull(config.getJsonHouseAds());
        assertEquals("", config.getUpdateApp());
        assertEquals("ca-app-pub-3940256099942544/1033173712", config.getAdmobInterstitial());
    }

    @Test
    public void entryAdsCountUpThenDashboardOpensTheHouseAd() {
        config.setJsonHouseAds(HOUSE_AD);
        // Each pass builds a fresh Dashboard, like a new app start. The stored ENTRY_ADS counter
        // reads 1, then 2. On the third start the house ad opens and the counter goes back to 0.
        for (int entry = 1; entry <= 3; entry++) {
            Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
            // Advancing the looper 50 ms lets work posted with a short delay run before the
            // started intent is read.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = nextStarted(dashboard);
            if (entry < 3) {
                assertNull(started);
                assertEquals(entry, new TinyDB(app).getInt(AdsType.ENTRY_ADS.name()));
            } else {
                assertEquals(HouseAdsActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(0, new TinyDB(app).getInt(AdsType.ENTRY_ADS.name()));
            }
        }
    }

    @Test
    public void entryAdOfAnInstalledPackageFallsBackToTheInterstitial() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.other";
        // With the advertised package installed, the house ad is not opened. At the count the
        // interstitial shows instead.
        shadowOf(app.getPackageManager()).installPackage(installed);
        config.setJsonHouseAds(HOUSE_AD);
        // a new handler each time, as every start builds one
        for (int entry = 0; entry < 3; entry++)
            new AdsHandler(app).showAds(AdsType.ENTRY_ADS, report);

        // No activity was started from the application, and the counter was reset after the third
        // entry.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, new TinyDB(app).getInt(AdsType.ENTRY_ADS.name()));
        // the entries below the count report that nothing showed; the interstitial loads when
        // made, so the entry ad at its count shows it
        assertEquals("[false,false, false,false, true,true]", reports.toString());
    }

    @Test
    public void navigationAdShowsOnlyFromItsThreshold() {
        // A single handler across all calls. The navigation counter lives in TinyDB and rises by
        // one per call.
        AdsHandler handler = new AdsHandler(app);
        handler.showAds(AdsType.FULL_ADS_NAVIGATION, report);
        handler.showAds(AdsType.FULL_ADS_NAVIGATION, report);
        // The first two calls stay below the threshold and report nothing shown.
        assertEquals("[false,false, false,false]", reports.toString());

        handler.showAds(AdsType.FULL_ADS_NAVIGATION, report);
        handler.showAds(AdsType.FULL_ADS_NAVIGATION, report);
        // From the third call on, each call shows and closes the ad. After four calls the stored
        // counter is 4, so showing does not reset it.
        assertEquals("[false,false, false,false, true,true, true,true]", reports.toString());
        assertEquals(4, new TinyDB(app).getInt(AdsType.FULL_ADS_NAVIGATION.name()));

        // With full ads disabled, even a call past the threshold reports nothing shown.
        config.setFullAdsEnabled(false);
        handler.showAds(AdsType.FULL_ADS_NAVIGATION, report);
        assertEquals("false,false", reports.get(4));
    }

    @Test
    public void bannersOnlyInRowsFiveAndFifteenAndGoneAfterRemoveAds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<File> files = new ArrayList<>();
        // Sixteen files on disk, enough for the list to reach its second banner row.
        for (int i = 0; i < 16; i++) {
            File file = new File(app.getCacheDir(), "file" + i + ".txt");
            assertTrue(file.createNewFile());
            files.add(file);
        }
        FileAdapter adapter = new FileAdapter(activity, files, new FileIconResolver());
        ListView parent = new ListView(activity);
        // Each row is built without a recycled view. Only positions 4 and 14 (rows 5 and 15) may
        // hold a visible AdView, and it must be standard banner size.
        for (int row = 0; row < 16; row++) {
            LinearLayout banner = adapter.getView(row, null, parent).findViewById(R.id.adsbannerlarge);
            boolean withAd = banner.getVisibility() == View.VISIBLE && banner.getChildAt(0) instanceof AdView;
            assertEquals("row " + (row + 1), row == 4 || row == 14, withAd);
            if (withAd)
                assertEquals(AdSize.BANNER, ((AdView) banner.getChildAt(0)).getAdSize());
        }

        LinearLayout shown = new LinearLayout(activity);
        AdsHandler handler = new AdsHandler(activity);
        // Shows a banner through the handler, then calls removeAds. That must hide the container
        // already shown and keep the adapter from adding banners to rows it builds afterwards.
        handler.showBannerAds(AdsType.BANNER_LARGE, shown);
        handler.removeAds();
        assertEquals(View.GONE, shown.getVisibility());
        // Position 14 held an ad before removeAds; its container must now be hidden and empty.
        LinearLayout banner = adapter.getView(14, null, parent).findViewById(R.id.adsbannerlarge);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void checkVersionPromptsOnlyForANewerWellFormedVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsHandler handler = new AdsHandler(activity);
        // With "42_true" set and version 40 installed, the prompt starts. It carries isCritical
        // true and the class to open next.
        config.setUpdateApp("42_true");
        assertTrue(handler.checkVersion("Files", Dashboard.class.getName(), 40));
        Intent prompt = nextStarted(activity);
        assertEquals(UpdateAppActivity.class.getName(), prompt.getComponent().getClassName());
        assertTrue(prompt.getBooleanExtra("isCritical", false));
        assertEquals(Dashboard.class.getName(), prompt.getStringExtra("className"));

        // The equal version 42 gets no prompt, and "42" without the flag part gets none even for
        // 40. nextStarted being null confirms neither call started anything.
        assertFalse(handler.checkVersion("Files", Dashboard.class.getName(), 42));
        config.setUpdateApp("42");
        assertFalse(handler.checkVersion("Files", Dashboard.class.getName(), 40));
        assertNull(nextStarted(activity));
    }

    @Test
    public void updatePromptHidesNotNowWhenCriticalElseOpensTheClass() {
        Intent intent = new Intent(app, UpdateAppActivity.class).putExtra("appName", "Files")
                .putExtra("isCritical", true).putExtra("className", Dashboard.class.getName());
        UpdateAppActivity critical = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, critical.findViewById(R.id.notNow).getVisibility());

        // The same intent is reused with isCritical flipped. Critical hides Not now; otherwise Not
        // now is shown, and a click on it opens className and finishes the prompt.
        intent.putExtra("isCritical", false);
        UpdateAppActivity prompt = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();
        View notNow = prompt.findViewById(R.id.notNow);
        assertEquals(View.VISIBLE, notNow.getVisibility());
        notNow.performClick();
        assertEquals(Dashboard.class.getName(), nextStarted(prompt).getComponent().getClassName());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void houseAdFinishesWithoutAnAdAndOpensTheStoreOnATap() {
        // Malformed JSON is stored as no house ad, and HouseAdsActivity then finishes at once.
        config.setJsonHouseAds("{not json");
        assertNull(config.getJsonHouseAds());
        assertTrue(Robolectric.buildActivity(HouseAdsActivity.class).setup().get().isFinishing());

        config.setJsonHouseAds(HOUSE_AD);
        HouseAdsActivity house = Robolectric.buildActivity(HouseAdsActivity.class).setup().get();
        assertFalse(house.isFinishing());
        // Tapping the ad image opens the store page for the ad's package through a market URI.
        house.findViewById(R.id.iv_adsImage).performClick();
        assertEquals("market://details?id=com.example.other", nextStarted(house).getDataString());
    }
}
