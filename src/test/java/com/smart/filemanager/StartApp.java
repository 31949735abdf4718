/*
 * Boots the app as a launcher would and prints the first screen: the toolbar title, each tab with
 * the selected one marked, and the texts of the tab page on show. Host.install runs before the
 * activity is built, because Robolectric starts no content providers on its own. The test asserts
 * nothing; what it prints is its result.
 */
package com.smart.filemanager;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.filemanager.folders.Dashboard;
import com.smart.filemanager.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host's part, launches Dashboard as the launcher would and prints what the
 * screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Host.install();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Runs the tasks posted to the main looper, so the tabs and fragment views set up after
        // creation exist before they are read.
        shadowOf(getMainLooper()).idle();
        System.out.println("Toolbar: " + ((Toolbar) dashboard.findViewById(R.id.toolbar_actionbar)).getTitle());
        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            System.out.println("Tab: " + tab.getText() + (tab.isSelected() ? " (shown)" : ""));
        }
        // The tab pages are child fragments of the fragment in dashFragment. Only the page whose
        // menu is visible is the one on screen, so the others are skipped.
        Fragment shell = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashFragment);
        for (Fragment tab : shell.getChildFragmentManager().getFragments()) {
            if (tab.isMenuVisible()) {
                printTexts(tab.getView());
            }
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children, so only text the user can see
        // is printed.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews print nothing. Any other non-group view ends the descent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
