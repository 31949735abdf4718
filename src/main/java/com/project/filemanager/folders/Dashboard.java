/*
 * Hosts the main dashboard screen: it sets up the toolbar, the navigation drawer and the dashboard
 * fragment, and routes drawer taps and back presses to them. onCreate loads the stored storage
 * location into the static DIR and the grid/list choice into FileUtils.isGridView, and onPause
 * writes that choice back to the application preferences. A "directory" extra in the launch intent
 * is passed on to FolderActivity, and this activity then finishes. Entry ads and full-screen ads
 * go through the AdsHandler created in onCreate.
 */
package com.project.filemanager.folders;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.project.filemanager.AppPreferences;
import com.project.filemanager.custom.systembackup.AppPreference;
import com.project.utils.FileUtils;
import com.smart.filemanager.FileManagerApplication;
import com.smart.filemanager.NavigationDrawerCallbacks;
import com.smart.filemanager.NavigationDrawerFragment;
import com.smart.filemanager.R;
import com.smart.filemanager.fragments.FragmentDashboard;

import java.io.File;
import java.util.Locale;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

public class Dashboard extends AppCompatActivity implements NavigationDrawerCallbacks {

    /**
     * Resolved once when the class loads, not once per activity instance.
     */
    private static String root = Environment.getExternalStorageDirectory().getPath();
    /**
     * Indexed by the power of 1024 that getAsString picks, so index 0 is bytes and index 6 is the
     * largest unit.
     */
    private static final String[] SIZE_UNITS = new String[]{"Bytes", "Kb", "Mb", "Gb", "T", "P", "E"};
    public static String App_PID = "NP_FILEMANAGER";
    public static String PID_CP = "TEST";
    private LinearLayout adslayout1, adslayoutlarge;
    public static final int API_LEVEL = Build.VERSION.SDK_INT;
    public static boolean CANHAVEROOT = false;
    public static final Uri SMS_URI = Uri.parse("content://sms");
    public static boolean showHidden = false;
    /**
     * Intent extra key; DataActivity reads a boolean under this key to decide whether to build its
     * lists.
     */
    public static final String NO_DATA = "no_data";
    /**
     * Reassigned on every onCreate from the stored storage-location preference.
     */
    public static File DIR;

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private Toolbar mToolbar;
    private Utils utils;
    String url = "https://docs.google.com/document/d/DOCUMENT_ID/pub";

    /**
     * The hardware menu key opens the toolbar's overflow, and the event is consumed so the default
     * menu handling does not also run; other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mToolbar.showOverflowMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    FragmentDashboard dashboard;
    private AdsHandler aHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DIR = new File(AppPreference.getInstance(this).getStorageLocation());
        aHandler = new AdsHandler(this);

        // finish() does not return, so the rest of onCreate still runs before this activity closes
        // behind the forwarded FolderActivity.
        if (getIntent().getStringExtra("directory") != null) {
            Intent intent = new Intent(this, FolderActivity.class);
            intent.putExtra("directory", getIntent().getStringExtra("directory"));
            startActivity(intent);
            finish();
        }
        // The entry ad is posted 50 ms later on a Handler for the current thread, so it runs after
        // onCreate has finished building the layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                aHandler.showAds(AdsType.ENTRY_ADS, null);
            }
        }, 50);

        FileUtils.isGridView = ((FileManagerApplication) getApplication()).getAppPreferences().getSelectedView();
        FileUtils.isGridView = AppPreferences.loadPreferences(this).getSelectedView();
        setContentView(R.layout.activity_main_topdrawer);
        dashboard = (FragmentDashboard) getSupportFragmentManager().findFragmentById(R.id.dashFragment);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The drawer fragment comes from the framework fragment manager, while the dashboard
        // fragment above comes from the support manager.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar);
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        }
    }

    /**
     * Shown only when FileUtils reports a network connection and the handler created in onCreate
     * exists.
     */
    public void showFullAd() {
        if (FileUtils.isNetworkConnected(this)) {
            if (aHandler != null)
                aHandler.showAds(AdsType.FULL_ADS_NAVIGATION, null);
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // The drawer's rows are the dashboard's tabs, in the same order.
        ((ViewPager) findViewById(R.id.myviewpager)).setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is always closed first. The activity leaves only when the dashboard
        // fragment reports that it should finish and no drawer was open; otherwise back does
        // nothing beyond closing the drawer.
        if (dashboard.shouldFinish()) {
            if (mNavigationDrawerFragment.isDrawerOpen()) {
                mNavigationDrawerFragment.closeDrawer();
            } else {
                super.onBackPressed();
            }
        } else {
            if (mNavigationDrawerFragment.isDrawerOpen()) {
                mNavigationDrawerFragment.closeDrawer();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // OPEN_DRAWER is a one-shot flag shared through FileUtils; clearing it after opening keeps
        // later resumes from reopening the drawer.
        if (FileUtils.OPEN_DRAWER) {
            mNavigationDrawerFragment.openDrawer();
            FileUtils.OPEN_DRAWER = false;
        }
    }

    public File getLastFolder() {
        return new File("internal");
    }

    /**
     * Scans from the largest unit down and formats with the first power of 1024 that the number
     * strictly exceeds. 1536 passes at power 1 and gives "1.50 Kb"; exactly 1024 fails at power 1
     * and gives "1024.00 Bytes". 0, 1 and negative values exceed no base and come back as the bare
     * number, e.g. "1".
     */
    public String getAsString(long number) {
        for (int power = 6; power >= 0; power--) {
            double base = Math.pow(1024, power);
            if (number > base) {
                return String.format(Locale.getDefault(), "%3.2f %s", number / base, SIZE_UNITS[power]);
            }
        }
        return Long.toString(number);
    }

    /**
     * Saves the current grid/list choice to the application preferences each time the screen
     * leaves the foreground, before the superclass pause runs.
     */
    @Override
    protected void onPause() {
        FileManagerApplication application = (FileManagerApplication) getApplication();
        application.getAppPreferences().setSelectedView(FileUtils.isGridView);
        application.getAppPreferences().saveChanges(getApplicationContext());
        super.onPause();
    }

    /**
     * Unlike the forward in onCreate, this leaves Dashboard open beneath FolderActivity, so back
     * returns here.
     */
    public void showFragment(String directory) {
        Intent intent = new Intent(this, FolderActivity.class);
        intent.putExtra("directory", directory);
        startActivity(intent);
    }
}
