/*
 * Exercises the app backup screen over fake installed packages whose apks are small text files in
 * the cache directory. install registers a PackageInfo whose source paths point at such a file, so
 * a backup copy can be compared byte for byte with its source. The activity holds the installed
 * tab as fragment 0 and the archived tab as fragment 1. row lays out a tab's list and finds the
 * child whose app_name text matches. click presses a button and idles the main looper so posted
 * task results land before the assertions.
 */
package com.project.filemanager.custom.appbackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.filemanager.R;
import com.smart.filemanager.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class AppBackupActivityTest {

    private AppBackupActivity activity;
    private View installedTab;
    private View archivedTab;

    @Before
    public void setUp() throws Exception {
        Host.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        install("com.example.alpha", "Alpha", "android.permission.CAMERA",
                "android.permission.INTERNET");
        // Alpha requests two permissions and Beta one, which the permission dialog test relies on.
        install("com.example.beta", "Beta", "android.permission.READ_CONTACTS");
        // Gen's copy runs at once on the main thread; its result arrives when the looper idles
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // setup() runs the lifecycle up to resume, so both fragments and their views exist on the
        // next lines.
        activity = Robolectric.buildActivity(AppBackupActivity.class).setup().get();
        installedTab = activity.getSupportFragmentManager().getFragments().get(0).getView();
        archivedTab = activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    private void install(String packageName, String label, String... permissions)
            throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                packageName + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        // The content "apk of <label>" lets a test tell which source each copy came from.
        out.write(("apk of " + label).getBytes("UTF-8"));
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Both source paths point at the file just written, so either one leads a copy to the same
        // bytes.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The row of the list showing the app or apk with that name. */
    private View row(View tab, int listId, String name) {
        ListView list = (ListView) tab.findViewById(listId);
        // The idle comes first so the adapter is filled, and then measure and layout make the
        // ListView create its child views, since before layout getChildCount is 0.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        // A height of 4000 leaves room for every row, because only laid-out children are searched
        // below.
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.app_name)).getText().toString())) {
                return child;
            }
        }
        // Fails the test when no visible row carries the name.
        throw new AssertionError(name + " not listed");
    }

    private void click(View tab, int id) {
        tab.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backupCopiesTheSelectedApksAndRestoreInstallsThem() throws Exception {
        // An apk the package manager reads is named by its label, another by its file
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.alpha";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.nonLocalizedLabel = "Alpha";
        // Only Alpha.apk gets archive info from the package manager, so the archived list shows it
        // as "Alpha", while Beta.apk has none and shows its file name "Beta.apk", as the lookups
        // further down use.
        File alphaCopy = new File(AppBackupActivity.PATH, "Alpha.apk");
        File betaCopy = new File(AppBackupActivity.PATH, "Beta.apk");
        shadowOf(activity.getPackageManager())
                .setPackageArchiveInfo(alphaCopy.getPath(), archive);

        // The row is looked up again for every click because row lays the list out afresh each
        // time.
        row(installedTab, R.id.installed_list, "Alpha").findViewById(R.id.app_select)
                .performClick();
        row(installedTab, R.id.installed_list, "Beta").findViewById(R.id.app_select)
                .performClick();
        click(installedTab, R.id.btn_backup);

        // The copy must hold the source bytes, "apk of Alpha", which shows the installed file was
        // copied.
        assertEquals("apk of Alpha", new String(Files.readAllBytes(alphaCopy.toPath()), "UTF-8"));
        assertEquals("apk of Beta", new String(Files.readAllBytes(betaCopy.toPath()), "UTF-8"));
        for (String name : new String[] { "Alpha", "Beta" }) {
            View status = row(installedTab, R.id.installed_list, name)
                    .findViewById(R.id.txt_archived);
            // After the backup the installed tab marks both apps Archived.
            assertEquals("Archived", ((TextView) status).getText().toString());
        }
        assertEquals(View.GONE, archivedTab.findViewById(R.id.txt_no_backup).getVisibility());
        // The archived tab has refreshed: the empty hint is gone and it lists two apks.
        assertEquals(2, ((ListView) archivedTab.findViewById(R.id.archived_list)).getCount());

        row(archivedTab, R.id.archived_list, "Alpha").findViewById(R.id.app_select)
                .performClick();
        row(archivedTab, R.id.archived_list, "Beta.apk").findViewById(R.id.app_select)
                .performClick();
        // Restore is expected to start one VIEW intent with the package-archive type for each
        // selected apk, in no fixed order.
        click(archivedTab, R.id.btn_restore);

        File[] expected = { alphaCopy, betaCopy };
        File[] started = new File[2];
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/vnd.android.package-archive", intent.getType());
            started[i] = new File(intent.getData().getPath());
        }
        // File sorts by path, so Alpha.apk comes before Beta.apk, matching expected.
        Arrays.sort(started);
        assertArrayEquals(expected, started);
    }

    @Test
    public void aCopyThatFailsIsReportedAndItsAppNotMarkedArchived() throws Exception {
        install("com.example.gamma", "Gamma");
        // Gamma has no permissions, and deleting its apk here makes its copy fail.
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "com.example.gamma.apk").delete();
        // Reload makes the list pick up Gamma, which was installed after the activity was built.
        click(installedTab, R.id.btn_reload);
        row(installedTab, R.id.installed_list, "Alpha").findViewById(R.id.app_select).performClick();
        row(installedTab, R.id.installed_list, "Gamma").findViewById(R.id.app_select).performClick();
        click(installedTab, R.id.btn_backup);

        // One failed copy gives the error toast, while Alpha's successful copy still counts.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
        assertFalse(new File(AppBackupActivity.PATH, "Gamma.apk").exists());
        for (String name : new String[] { "Alpha", "Gamma" }) {
            View status = row(installedTab, R.id.installed_list, name).findViewById(R.id.txt_archived);
            // Only Alpha is marked Archived, and Gamma's status text stays empty.
            assertEquals(name.equals("Alpha") ? "Archived" : "", ((TextView) status).getText().toString());
        }
    }

    @Test
    public void selectAllAfterABackupSelectsEveryApp() {
        click(installedTab, R.id.btn_selectall);
        click(installedTab, R.id.btn_backup);
        // Select all is pressed again after a backup, and every row must come out checked.
        click(installedTab, R.id.btn_selectall);
        for (String name : new String[] { "Alpha", "Beta" }) {
            View select = row(installedTab, R.id.installed_list, name).findViewById(R.id.app_select);
            assertTrue(((CheckBox) select).isChecked());
        }
    }

    @Test
    public void withNothingSelectedBackupAndRestoreAskForASelection() {
        click(installedTab, R.id.btn_backup);
        // With no selection, backup only shows the toast and the backup folder is never created.
        assertEquals("Please select at least one app", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppBackupActivity.PATH).exists());

        // Clears the toasts so the next assertion reads the restore's toast rather than the
        // backup's.
        ShadowToast.reset();
        click(archivedTab, R.id.btn_restore);
        assertEquals("Please select at least one app", ShadowToast.getTextOfLatestToast());
        // With no selection, restore starts no install intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePermissionDialogListsTheAppsPermissions() {
        TextView count = (TextView) row(installedTab, R.id.installed_list, "Alpha")
                .findViewById(R.id.app_per_count);
        // The count is the length of requestedPermissions, here 2.
        assertEquals("2 permissions", count.getText().toString());
        count.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists the permissions one per line, in the order they were requested.
        assertEquals("android.permission.CAMERA\nandroid.permission.INTERNET",
                shadowOf(dialog).getMessage().toString());
    }
}
