/*
 * Drives the dashboard activity under Robolectric and checks its tabs, back handling, drawer,
 * hidden-files switch, list/grid persistence, forwarding of a "directory" extra, and two
 * formatting helpers. Most tests build the activity through start(), which runs setup and then
 * drains the main looper so that posted work has finished before anything is asserted. Several
 * tests set static flags on FileUtils or Dashboard before building the activity, because those
 * flags outlive any single activity.
 */
package com.project.filemanager.folders;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.Switch;

import com.project.filemanager.custom.appbackup.TimeAgo;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;
import com.smart.filemanager.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        Host.install();
        // The US locale fixes number formatting, such as the decimal point in "1.50 Kb" below.
        Locale.setDefault(Locale.US);
    }

    private static ActivityController<Dashboard> start() {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        // Idling after setup runs any task still queued on the main looper, so the tabs, pager and
        // drawer are in their final state.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startsWithTwoTabsAndBackGoesToTheFirstTabBeforeFinishing() {
        Dashboard dashboard = start().get();
        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("All Files", tabs.getTabAt(0).getText().toString());
        assertEquals("Backup & Settings", tabs.getTabAt(1).getText().toString());

        ViewPager pager = dashboard.findViewById(R.id.myviewpager);
        // The first back press from the second tab only returns to tab 0. Only a second press
        // finishes the activity.
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        dashboard.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void listOrGridChoiceSurvivesAPauseAndANewStart() {
        ActivityController<Dashboard> first = start();
        assertFalse(FileUtils.isGridView);
        // The choice is saved during the pause, stop and destroy below. Clearing the static
        // afterwards shows that the next start restores it from somewhere other than the field
        // itself.
        FileUtils.isGridView = true;
        first.pause().stop().destroy();

        FileUtils.isGridView = false;
        start();
        assertTrue(FileUtils.isGridView);
    }

    @Test
    public void hiddenFilesSwitchSetsShowHidden() {
        Dashboard dashboard = start().get();
        ((ViewPager) dashboard.findViewById(R.id.myviewpager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        // The switch is on the second tab, hence the page change and idle first. showHidden is
        // cleared so that the later check passes only if the listener set it.
        Switch hidden = dashboard.findViewById(R.id.switch1);
        Dashboard.showHidden = false;
        hidden.setChecked(true);
        assertTrue(Dashboard.showHidden);
        hidden.setChecked(false);
        assertFalse(Dashboard.showHidden);
    }

    @Test
    public void aDrawerRowShowsItsTab() {
        Dashboard dashboard = start().get();
        // The drawer fragment's root view is the ListView. Clicking position 1 must select the tab
        // at the same index.
        ListView rows = (ListView) dashboard.getFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
        rows.performItemClick(null, 1, 0);
        assertEquals(1, ((ViewPager) dashboard.findViewById(R.id.myviewpager)).getCurrentItem());
    }

    @Test
    public void openDrawerFlagOpensTheDrawerOnceAndBackClosesIt() {
        // The start must open the drawer and reset the flag to false, so the drawer opens only
        // once.
        FileUtils.OPEN_DRAWER = true;
        Dashboard dashboard = start().get();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(FileUtils.OPEN_DRAWER);
        // With the drawer open, back closes it and does not finish the activity.
        dashboard.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void directoryExtraForwardsToTheFolderBrowser() {
        Intent intent = new Intent().putExtra("directory", "/sdcard/Music");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/Music", next.getStringExtra("directory"));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void sizesUseTheLargestPowerOf1024TheValueExceeds() {
        Dashboard dashboard = start().get();
        // The value is divided by the largest power of 1024 that it strictly exceeds. So 1024
        // stays "1024.00 Bytes", 1536/1024 gives "1.50 Kb", and 2147483648 exceeds 1024³, giving
        // "2.00 Gb". A value of 1 comes back as plain "1".
        assertEquals("1", dashboard.getAsString(1));
        assertEquals("1024.00 Bytes", dashboard.getAsString(1024));
        assertEquals("1.50 Kb", dashboard.getAsString(1536));
        assertEquals("2.00 Gb", dashboard.getAsString(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void relativeTimeSplitsGreedilyAndStopsAtMaxLevel() {
        // 90061000 ms is 90061 s = 86400 + 3600 + 60 + 1, one of each unit. A max level of 2 keeps
        // only the first two units. 17 days splits greedily into 2 weeks and 3 days. Under one
        // second, including a negative span, reads "0 seconds ago".
        assertEquals("1 day, 1 hour, 1 minute, 1 second ago", TimeAgo.toRelative(90061000L));
        assertEquals("1 day, 1 hour ago", TimeAgo.toRelative(90061000L, 2));
        assertEquals("2 weeks, 3 days ago", TimeAgo.toRelative(17L * 24 * 3600 * 1000));
        assertEquals("0 seconds ago", TimeAgo.toRelative(999));
        assertEquals("0 seconds ago", TimeAgo.toRelative(-5000));
    }
}
