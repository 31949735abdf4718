/*
 * Exercises AllBackupActivity, whose "id" extra chooses what it backs up: uri and column map 3 to
 * the SMS provider's body, 2 to the call log's number and any other id to phone numbers. fill
 * writes one row for each entry of VALUES. The screen's buttons export these rows to XML files in
 * AppPreference's storage location, tapping a list row restores its file into the provider, and
 * stored reads the provider back. AsyncTasks run inline, and click idles the main looper so
 * results and dialogs exist before the assertions.
 */
package com.project.filemanager.custom.systembackup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.project.filemanager.custom.appbackup.Utility;
import com.project.filemanager.custom.systembackup.exporter.ExportTask;
import com.project.filemanager.folders.Dashboard;
import com.smart.filemanager.R;
import com.smart.filemanager.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The backup screen of SMS (id 3) and contacts (id 8) over rows put into the host's providers. */
@RunWith(RobolectricTestRunner.class)
public class AllBackupActivityTest {
    /**
     * The first value holds &, <, > and quotes, so a matching restore shows that the XML round
     * trip escapes them, and the second is a plain number.
     */
    private static final String[] VALUES = {"Hi & <bye> \"you\"", "555 0102"};

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Host.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    private static Uri uri(int id) {
        // For example, id 8 falls through to Phone.CONTENT_URI, like any id other than 3 or 2.
        return id == 3 ? Dashboard.SMS_URI : id == 2 ? Calls.CONTENT_URI : Phone.CONTENT_URI;
    }

    private static String column(int id) {
        return id == 3 ? "body" : id == 2 ? Calls.NUMBER : Phone.NUMBER;
    }

    private void fill(int id) {
        for (String value : VALUES) {
            ContentValues row = new ContentValues();
            // SMS rows get the address "Ann", and the other kinds get the display name "Ann".
            row.put(id == 3 ? "address" : Phone.DISPLAY_NAME, "Ann");
            row.put(column(id), value);
            resolver.insert(uri(id), row);
        }
    }

    private List<String> stored(int id) {
        List<String> values = new ArrayList<>();
        Cursor cursor = resolver.query(uri(id), null, null, null, null);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(column(id))));
        }
        cursor.close();
        return values;
    }

    private AllBackupActivity start(int id) {
        Intent intent = new Intent(context, AllBackupActivity.class).putExtra("title", "Backup")
                .putExtra("nameid", Utility.getBackupName(id)).putExtra("id", id);
        return Robolectric.buildActivity(AllBackupActivity.class, intent).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void clickYes() {
        // Presses the positive button of the latest dialog and then idles.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private SharedPreferences.Editor preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context).edit();
    }

    @Test
    public void backupRestoreShareAndDeleteMessagesAndContacts() {
        // Runs the same flow for SMS and then for contacts, each on its own provider.
        for (int id : new int[]{3, 8}) {
            fill(id);
            AllBackupActivity activity = start(id);
            click(activity.findViewById(R.id.btn_first_backup));

            assertEquals(1, activity.adapter.getCount());
            File file = activity.adapter.files.get(0);
            // The file lands directly in the storage location, and its name prefix tells which
            // kind it holds.
            assertEquals(new File(AppPreference.getInstance(context).getStorageLocation()), file.getParentFile());
            assertTrue(file.getName().startsWith(id == 3 ? "smsmessages_" : "contacts_"));
            assertTrue(((TextView) activity.findViewById(R.id.total_backups)).getText().toString().contains("1"));
            AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
            // A completed backup opens a dialog titled backup_complete, whose positive button
            // shares the file.
            assertEquals(context.getString(R.string.backup_complete), shadowOf(done).getTitle().toString());

            // share from the completion dialog
            clickYes();
            // The chooser wraps a SEND_MULTIPLE of text/xml carrying just the new file.
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
            assertEquals("text/xml", send.getType());
            assertEquals(Arrays.asList(Uri.fromFile(file)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

            // restore into the emptied provider by tapping the row
            resolver.delete(uri(id), null, null);
            ListView list = activity.findViewById(R.id.backup_list);
            // The row is built through the adapter so its holder tag can be read after the click.
            View row = list.getAdapter().getView(0, null, list);
            list.performItemClick(row, 0, 0);
            shadowOf(getMainLooper()).idle();
            // The same values come back in the same order, escaped characters included.
            assertEquals(Arrays.asList(VALUES), stored(id));
            // The tapped row's label counts the two restored rows.
            assertEquals("2 restored", ((AllBackupAdapter.AllBackupHolder) row.getTag()).backup_count.getText().toString());

            // select by long press, then delete
            list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
            // Delete asks first, and the file is only removed after the dialog is confirmed.
            click(activity.findViewById(R.id.btn_delete));
            clickYes();
            assertFalse(file.exists());
            assertEquals(0, activity.adapter.getCount());
            // With the last backup deleted, the empty layout shows again.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.no_backup_layout).getVisibility());
        }
    }

    private static String label(View row) {
        return ((AllBackupAdapter.AllBackupHolder) row.getTag()).backup_count.getText().toString();
    }

    @Test
    public void selectAllAfterLeavingSelectionSelectsEveryRow() throws IOException {
        File dir = new File(AppPreference.getInstance(context).getStorageLocation());
        dir.mkdirs();
        new File(dir, "smsmessages_100.xml").createNewFile();
        // Two empty SMS files stand in as backups, so the list has two rows without running an
        // export.
        new File(dir, "smsmessages_200.xml").createNewFile();
        AllBackupActivity activity = start(3);
        ListView list = activity.findViewById(R.id.backup_list);
        View row = list.getAdapter().getView(0, null, list);
        // The second round checks that select all still marks both rows after selection mode was
        // left with back.
        for (int round = 0; round < 2; round++) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
            click(activity.findViewById(R.id.btn_selectall));
            assertTrue(Arrays.equals(new boolean[]{true, true}, activity.adapter.mCheckStates));
            // Leaves selection mode before the next round.
            activity.onBackPressed();
        }
    }

    @Test
    public void theRestoredLabelStaysWithItsBackup() {
        fill(3);
        AllBackupActivity activity = start(3);
        click(activity.findViewById(R.id.btn_first_backup));
        // Advances the looper clock by a second, so the two backups are made at different times.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(activity.findViewById(R.id.btn_backup));
        ListView list = activity.findViewById(R.id.backup_list);
        View row = list.getAdapter().getView(1, null, list);
        // Restores the backup at position 1, the first one made.
        list.performItemClick(row, 1, 0);
        shadowOf(getMainLooper()).idle();
        // Passing the same view in as convertView for both positions shows that the label follows
        // the backup's position, not the recycled view.
        assertEquals("2 restored", label(list.getAdapter().getView(1, row, list)));
        assertEquals("", label(list.getAdapter().getView(0, row, list)));
    }

    @Test
    public void backupWithNoRowsGivesTheHintAndNoFile() {
        AllBackupActivity activity = start(3);
        click(activity.findViewById(R.id.btn_first_backup));

        // With no rows to export, the screen shows the hint toast and keeps the empty layout.
        assertEquals(context.getString(R.string.hint_noexportdata), ShadowToast.getTextOfLatestToast());
        File[] files = new File(AppPreference.getInstance(context).getStorageLocation()).listFiles();
        assertTrue(files == null || files.length == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_backup_layout).getVisibility());
    }

    @Test
    public void withOverrideOnTheWarningComesFirstThenTheLastBackupIsReplaced() {
        fill(3);
        // commit writes synchronously, so the setting is in place before the activity reads it.
        preferences().putBoolean(AppPreference.KEY_OVERRIDE_BACKUP, true).commit();
        AllBackupActivity activity = start(3);
        click(activity.findViewById(R.id.btn_first_backup));
        File first = activity.adapter.files.get(0);

        click(activity.findViewById(R.id.btn_backup));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.override_message), shadowOf(warning).getMessage().toString());
        // The warning appears before anything is written, so only the first file exists.
        assertEquals(1, first.getParentFile().list().length);

        clickYes();
        assertFalse(first.exists());
        // Confirming deletes the earlier backup, and the list still holds one entry: the new file.
        assertEquals(1, activity.adapter.getCount());
    }

    @Test
    public void atTheBackupLimitThePreviousBackupIsDeleted() {
        fill(8);
        // The limit key ends with the kind's id, and its value is a string, here a limit of one
        // backup for contacts.
        preferences().putString(AppPreference.KEY_MAX_BACKUP + 8, "1").commit();
        AllBackupActivity activity = start(8);
        click(activity.findViewById(R.id.btn_first_backup));
        File first = activity.adapter.files.get(0);

        click(activity.findViewById(R.id.btn_backup));
        assertFalse(first.exists());
        assertEquals(1, activity.adapter.getCount());
        // At the limit the older file is deleted and only the new backup remains.
        assertTrue(activity.adapter.files.get(0).exists());
    }

    @Test
    public void anExportWithNoListAtALimitStillRecordsItsBackup() {
        fill(3);
        preferences().putString(AppPreference.KEY_MAX_BACKUP + 3, "1").commit();
        // ExportTask is run directly with its first two arguments null and a limit of 1.
        new ExportTask(null, null, context, 3).execute();
        shadowOf(getMainLooper()).idle();
        // Even without the screen, the export records its file as the last backup for id 3.
        assertTrue(new File(AppPreference.getInstance(context).getLastBackupPath(3)).exists());
    }

    @Test
    public void listsOnlyItsOwnKindNewestFirstAndReportsADamagedFile() throws IOException {
        File dir = new File(AppPreference.getInstance(context).getStorageLocation());
        dir.mkdirs();
        for (String name : new String[]{"smsmessages_100.xml", "smsmessages_200.xml", "contacts_300.xml", "notes.txt"}) {
            FileWriter writer = new FileWriter(new File(dir, name));
            // Every file holds the same XML, cut off inside a tag, so any restore of one fails to
            // parse.
            writer.write("<smsmessages><sms body=\"x\"");
            writer.close();
        }
        AllBackupActivity activity = start(3);
        // Only the smsmessages_ files are listed, with 200 ahead of 100, while contacts_300.xml
        // and notes.txt are left out.
        assertEquals(Arrays.asList(new File(dir, "smsmessages_200.xml"), new File(dir, "smsmessages_100.xml")), activity.adapter.files);

        ListView list = activity.findViewById(R.id.backup_list);
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
        assertEquals("", ((AllBackupAdapter.AllBackupHolder) row.getTag()).backup_count.getText().toString());
        // A damaged file shows the error toast, leaves the label empty and writes nothing into the
        // provider.
        assertEquals(0, stored(3).size());
    }

    @Test
    public void callLogBackupLeavesOutVoicemailAndRestoresTheRest() {
        for (int type : new int[]{Calls.INCOMING_TYPE, Calls.VOICEMAIL_TYPE}) {
            ContentValues call = new ContentValues();
            // INCOMING_TYPE is 1 and VOICEMAIL_TYPE is 4, so the numbers are "5551" and "5554".
            call.put(Calls.NUMBER, "555" + type);
            call.put(Calls.TYPE, type);
            resolver.insert(Calls.CONTENT_URI, call);
        }
        AllBackupActivity activity = start(2);
        click(activity.findViewById(R.id.btn_first_backup));
        resolver.delete(Calls.CONTENT_URI, null, null);

        ListView list = activity.findViewById(R.id.backup_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(getMainLooper()).idle();
        // Only the incoming call's number comes back, so the voicemail row was left out of the
        // backup.
        assertEquals(Arrays.asList("5551"), stored(2));
    }
}
