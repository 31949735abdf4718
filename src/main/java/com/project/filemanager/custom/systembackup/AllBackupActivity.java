/*
 * Shows the saved backups of one kind, chosen by the "id" and "nameid" intent extras, and lets the
 * user create, import, share and delete them. AllBackupAdapter supplies the rows and reports the
 * file count through onFilesCounterChange, and ExportTask calls onBackupComplete when a new backup
 * is written. A long press switches the list from import mode to selection mode by swapping its
 * item-click listener. Check states live in the adapter's mCheckStates array, and getList turns
 * them into files for the share and delete actions. Leaving selection mode through Back or after a
 * delete resets the counter, the checks and the options menu together.
 */
package com.project.filemanager.custom.systembackup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.filemanager.custom.appbackup.Utility;
import com.project.filemanager.custom.systembackup.exporter.ExportTask;
import com.project.filemanager.custom.systembackup.parser.ImportTask;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

/**
 * Lists the backups of one kind and lets the user take, import, share and delete them
 */

public class AllBackupActivity extends AppCompatActivity implements View.OnClickListener, AllBackupAdapter.onCountComplete, ExportTask.onBackupComplete {
    /**
     * Its item-click listener is swapped between importlistener and selectlistener as selection
     * mode changes.
     */
    private ListView backup_list;
    public AllBackupAdapter adapter;
    LinearLayout adslayout1;
    /**
     * selected_counter is kept by hand in step with mCheckStates: selectRow adds or subtracts one,
     * selectAll sets the full count or zero, and disableSelection sets zero.
     */
    private int id, nameid, selected_counter;
    /**
     * Filled by getList with the adapter index of each checked file, in the same order as the
     * returned files; it is cleared on every call.
     */
    private ArrayList<Integer> selected_pos = new ArrayList<>();
    private RelativeLayout backup_layout;
    private TextView total_backups, no_backup_msg, txt_backupname;
    private LinearLayout no_backup_layout;
    private ImageButton btn_selectall, btn_share, btn_delete;
    private Button btn_backup, btn_first_backup;
    private ProgressDialog exportDialog, importDialog;
    private AlertDialog deleteFileDialog, overridewarning, onbackupComplete;
    /**
     * Holds only the file from the most recent onBackupComplete, so the share button of the
     * completion dialog sends just that file.
     */
    private List<File> backup_cmplte_file = new ArrayList<>();
    /**
     * isSelectionActivated decides whether the options menu is inflated at all, and isAllSelected
     * picks the select-all icon and what the next select-all tap does.
     */
    private boolean isSelectionActivated = false, isAllSelected = false;
    /**
     * Points at the live activity; onDestroy clears it only if it still refers to this instance.
     */
    public static  AllBackupActivity INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the "title" extra; missing "nameid" or "id" extras default to 0.
        setAppActionBar(getIntent().getStringExtra("title"));
        INSTANCE = this;
        nameid = getIntent().getIntExtra("nameid", 0);
        id = getIntent().getIntExtra("id", 0);

        setContentView(R.layout.allbackup);

        // btn_share and btn_delete must be looked up here, before initViews, because initViews
        // attaches click listeners to them.
        total_backups = (TextView) findViewById(R.id.total_backups);
        no_backup_msg = (TextView) findViewById(R.id.no_backup_msg);
        no_backup_layout = (LinearLayout) findViewById(R.id.no_backup_layout);
        backup_layout = (RelativeLayout) findViewById(R.id.backup_layout);
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        btn_delete = (ImageButton) findViewById(R.id.btn_delete);

        // The adapter has to exist before initViews, which binds it to the list and reads its
        // count to label the backup button.
        adapter = new AllBackupAdapter(this, nameid, id);

        initViews();

        setPageTitle(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        System.out.println("AllBackupActivity.onCreateOptionsMenu() ");
        // Outside selection mode no menu is inflated, so the bar shows only the home arrow;
        // invalidateOptionsMenu rebuilds it when the mode changes.
        if (isSelectionActivated) {
            getMenuInflater().inflate(R.menu.newbackupsmenu, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        System.out.println("AllBackupActivity.onPrepareOptionsMenu() ");
        if (isSelectionActivated) {
            menu.findItem(R.id.backupmenu_delete).setVisible(true);

            if (isAllSelected) {
                menu.findItem(R.id.backupmenu_selectall).setIcon(R.drawable.ic_menu_check_w);
            } else {
                menu.findItem(R.id.backupmenu_selectall).setIcon(R.drawable.ic_menu_uncheck);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.backupmenu_delete:
                delete();
                break;
            case R.id.backupmenu_selectall:
                // The new state is passed first and the flag flipped afterwards, so two taps go
                // select-all, then clear-all, with the icon following via onPrepareOptionsMenu.
                selectAll(!isAllSelected);
                isAllSelected = !isAllSelected;
                invalidateOptionsMenu();
                break;
            case R.id.backupmenu_share:
                share();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setAppActionBar(String title) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(title);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.accent_color)));
    }


    /**
     * This method is used to multishare any number of files
     */

    @SuppressLint("NewApi")
    private void MultiShare(List<File> files) {
        String name;

        // With two or more files the subject reads "<backup name> Backup Files"; with exactly one,
        // as after a fresh backup, it reads "All Backup Files".
        if (files.size() > 1) {
            name = getString(Utility.getBackupName(id));
        } else {
            name = "All";
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("application");
        intent.putExtra(Intent.EXTRA_SUBJECT, name + " Backup Files");
        // This second setType replaces "application", so the chooser filters on "text/xml".
        intent.setType("text/xml");

        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // Each file is made readable by everyone, because the receiving app opens it through a
            // plain file Uri.
            file.setReadable(true, false);
            uris.add(Uri.fromFile(file));
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    private void initViews() {
        backup_list = (ListView) findViewById(R.id.backup_list);
        btn_selectall = (ImageButton) findViewById(R.id.btn_selectall);
        txt_backupname = (TextView) findViewById(R.id.txt_backupname);
        btn_backup = (Button) findViewById(R.id.btn_backup);
        btn_first_backup = (Button) findViewById(R.id.btn_first_backup);

        backup_list.setAdapter(adapter);

        btn_backup.setOnClickListener(this);
        // A list that already has rows relabels the button from its layout text to "Take New
        // Backup".
        if (adapter.getCount() >= 1) {
            btn_backup.setText("Take New Backup");
        }
        btn_selectall.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_first_backup.setOnClickListener(this);

        backup_list.setOnItemClickListener(importlistener);
        // A long press enters selection mode and also toggles the pressed row, so that row starts
        // checked and the counter shows 1.
        backup_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                isSelectionActivated = true;
                invalidateOptionsMenu();
                enableSelection();
                selectRow(view, position);
                return true;
            }
        });
    }

    /**
     * The row's current look decides the toggle: a hidden selector means the row becomes checked.
     * For example, with 2 rows checked, tapping a third gives counter 3 and a title of
     * "<name>(3)", and tapping it again gives 2.
     */
    private void selectRow(View v, int position) {
        System.out.println("<<<checking AllBackupActivity.selectRow()");
        AllBackupAdapter.AllBackupHolder holder = (AllBackupAdapter.AllBackupHolder) v.getTag();
        boolean check = false;

        if (holder.row_selector.getVisibility() != View.VISIBLE) {
            check = true;
        } else {
            check = false;
        }
        // The adapter array is what getList reads later, so it must change together with the
        // visible selector.
        adapter.mCheckStates[position] = check;

        if (check) {
            holder.row_selector.setVisibility(View.VISIBLE);
        } else {
            holder.row_selector.setVisibility(View.GONE);
        }
        if (check) {
            selected_counter += 1;
        } else {
            selected_counter -= 1;
        }

        setPageTitle(selected_counter);
    }

    /**
     * One ProgressDialog is reused across backups; checkProgressDialog resets it to 0 of 100 with
     * an empty message before each new ExportTask starts.
     */
    private void takeBackup(int id) {
        if (exportDialog == null) {
            exportDialog = new ProgressDialog(this);
        }
        checkProgressDialog(exportDialog);

        // This activity is passed as the ExportTask.onBackupComplete listener, so completion comes
        // back through onBackupComplete below.
        ExportTask exporttask = new ExportTask(adapter, exportDialog, this, id);
        checkExportTaskForIncompleteData(exporttask);
    }

    private void checkProgressDialog(ProgressDialog dialog) {
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.setMessage("");
    }

    private void checkExportTaskForIncompleteData(ExportTask task) {
        task.execute();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_backup) {
            // The main backup button asks for confirmation when the override preference is set;
            // btn_first_backup, shown only in the empty layout, always starts a backup directly.
            if (AppPreference.getInstance(this).getOverrideBackup()) {
                showOverrideWarning();
            } else {
                takeBackup(id);
            }
        } else if (v == btn_share) {
            share();
        } else if (v == btn_selectall) {
            // The button's selected state holds the current select-all state, so each tap inverts
            // it.
            selectAll(!btn_selectall.isSelected());
        } else if (v == btn_delete) {
            delete();
        } else if (v == btn_first_backup) {
            takeBackup(id);
        }

    }

    /**
     * Nothing checked shows the delete_steps hint instead of a dialog.
     */
    private void delete() {
        List<File> files = getList();

        if (files.size() > 0) {
            deleteMultiple(files);
        } else {
            Utility.display(this, getString(R.string.delete_steps));
        }

    }

    private void share() {
        // getList is called twice here; each call rebuilds the list from mCheckStates, so both
        // calls give the same files.
        if (getList().size() > 0) {
            MultiShare(getList());
        } else {
            Utility.display(this, getString(R.string.share_steps));
        }
    }

    /**
     * The adapter fills every check state, and the counter becomes the full row count, so the
     * title shows, for example, "<name>(5)" for five backups.
     */
    private void selectAll(boolean select) {
        adapter.fillCheckbox(select);
        btn_selectall.setSelected(select);
        if (select) {
            selected_counter = adapter.getCount();
        } else {
            selected_counter = 0;
        }

        setPageTitle(selected_counter);
    }

    /**
     * The adapter reports its file count here; it is also called after a delete. A positive count
     * shows the list with "total_backups" formatted with the count as a string, and zero shows the
     * empty layout naming the backup kind.
     */
    @Override
    public void onFilesCounterChange(int counter) {
        if (counter > 0) {
            no_backup_layout.setVisibility(View.GONE);
            backup_layout.setVisibility(View.VISIBLE);
            btn_share.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.VISIBLE);

            total_backups.setText(Html.fromHtml(String.format(getResources().getString(R.string.total_backups), String.valueOf(counter))));
        } else {
            no_backup_layout.setVisibility(View.VISIBLE);
            backup_layout.setVisibility(View.GONE);
            btn_share.setVisibility(View.GONE);
            btn_delete.setVisibility(View.GONE);
            no_backup_msg.setText(Html.fromHtml(String.format(getResources().getString(R.string.no_backup_found),
                    getString(Utility.getBackupName(id)))));
        }
    }

    @Override
    public void onBackPressed() {
        // While the adapter's selector is on, Back only leaves selection mode and the activity
        // stays open.
        if (adapter.isSelectorEnabled) {
            isAllSelected = false;
            isSelectionActivated = false;
            invalidateOptionsMenu();
            disableSelection();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A count of 0 shows "<name> <backup string>"; any other count shows "<name>(count)" with no
     * space, for example "<name>(2)".
     */
    private void setPageTitle(int count) {
        if (count == 0) {
            txt_backupname.setText(getString(Utility.getBackupName(id)) + " " + getString(R.string.backup));
        } else {
            txt_backupname.setText(getString(Utility.getBackupName(id)) + "(" + count + ")");
        }
    }

    private void enableSelection() {
        adapter.enableSelector(true);
        btn_selectall.setVisibility(View.VISIBLE);
        btn_delete.setVisibility(View.VISIBLE);
        // Row taps now toggle checks instead of starting an import.
        backup_list.setOnItemClickListener(selectlistener);
    }

    /**
     * Resets the counter, the select-all button, the adapter's selector and all check states, then
     * restores import-on-tap and the plain title.
     */
    private void disableSelection() {
        selected_counter = 0;
        btn_selectall.setSelected(false);
        btn_selectall.setVisibility(View.GONE);
        btn_delete.setVisibility(View.GONE);
        adapter.enableSelector(false);
        adapter.fillCheckbox(false);
        backup_list.setOnItemClickListener(importlistener);
        setPageTitle(0);
    }


    /**
     * Reads mCheckStates for each index below the adapter's count and returns the files at the
     * checked indexes in list order; an empty list means nothing is checked.
     */
    public List<File> getList() {
        selected_pos.clear();
        List<File> files = new ArrayList<>();

        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.mCheckStates[i] == true) {
                files.add(adapter.files.get(i));
                selected_pos.add(i);
            }
        }
        return files;
    }

    private void deleteMultiple(final List<File> files) {
        // The dialog is built once and reused; its message and positive handler are set after
        // show() because the dialog's buttons exist only once it is shown.
        if (deleteFileDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_error);
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.cancel();
                }
            });
            builder.setMessage("");

            deleteFileDialog = builder.create();
        }
        deleteFileDialog.show();

        // Replacing the button's click listener keeps the dialog open until the handler dismisses
        // it, and the new listener captures the files chosen for this call.
        deleteFileDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vector<File> removedFiles = new Vector<>();
                for (File f : files) {
                    // A file counts as removed when it is already gone or when delete succeeds;
                    // files that fail to delete stay in the adapter.
                    if (!f.exists() || f.delete()) {
                        removedFiles.add(f);
                    }
                }
                adapter.remove(removedFiles);
                isAllSelected = false;
                isSelectionActivated = false;
                invalidateOptionsMenu();
                disableSelection();

                // Refreshes the header or empty layout with the new count, since deletion can
                // leave the list empty.
                onFilesCounterChange(adapter.getCount());
                deleteFileDialog.dismiss();
            }
        });

        deleteFileDialog.setMessage(getString(R.string.delete_alert));
    }

    /**
     * Uses the same build-once, rebind-after-show pattern as deleteMultiple; confirming runs
     * takeBackup, and the neutral button calls showSettingsPage and closes the dialog.
     */
    private void showOverrideWarning() {
        if (overridewarning == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            builder.setNeutralButton(R.string.action_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    showSettingsPage();
                    dialog.cancel();
                }
            });
            builder.setMessage("");

            overridewarning = builder.create();
        }
        overridewarning.show();

        overridewarning.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeBackup(id);
                overridewarning.dismiss();
            }
        });

        overridewarning.setMessage(getString(R.string.override_message));
    }

    private void showSettingsPage() {
    }

    /**
     * Outside selection mode, tapping a row starts an ImportTask for the file at that position,
     * sharing one reset ProgressDialog and passing the row holder's backup_count.
     */
    private AdapterView.OnItemClickListener importlistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            AllBackupAdapter.AllBackupHolder holder = (AllBackupAdapter.AllBackupHolder) v.getTag();

            if (importDialog == null) {
                importDialog = new ProgressDialog(AllBackupActivity.this);
            }
            checkProgressDialog(importDialog);
            new ImportTask(importDialog, adapter.files.get(position), holder.backup_count).execute();
        }
    };

    private AdapterView.OnItemClickListener selectlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectRow(view, position);
        }
    };
    /**
     * Cleared in onDestroy so that a backup finishing after the activity is gone does not try to
     * show a dialog.
     */
    private boolean isActive = true;
    private AdsHandler aHandler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Another instance may already have replaced INSTANCE, so it is cleared only when it still
        // points here.
        if (INSTANCE == this)
            INSTANCE = null;
    }

    /**
     * The dialog, and the "Take New Backup" label, are set up only on the first completion; later
     * completions reuse the dialog and rebind its share button to MultiShare of
     * backup_cmplte_file.
     */
    private void showOnBackupComplete() {
        try {
            if (isActive) {
                if (onbackupComplete == null) {
                    btn_backup.setText("Take New Backup");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.backup_complete);
                    builder.setPositiveButton(R.string.share_msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.setNeutralButton(R.string.done, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.setMessage("");
                    onbackupComplete = builder.create();
                }
                onbackupComplete.show();
                onbackupComplete.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MultiShare(backup_cmplte_file);
                        onbackupComplete.dismiss();
                    }
                });
                onbackupComplete.setMessage(getString(R.string.backup_complete_dialog));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackupComplete(File file) {
        // The list is cleared before adding, so it always holds one file, and a share from the
        // dialog uses the "All" subject in MultiShare.
        backup_cmplte_file.clear();
        backup_cmplte_file.add(file);
        showOnBackupComplete();
        showFullAd();
    }

    /**
     * The ad handler is created on first use, and a full-screen ad is requested only when
     * FileUtils reports a network connection.
     */
    public void showFullAd() {
        if (aHandler == null)
            aHandler = new AdsHandler(this);

        if (FileUtils.isNetworkConnected(this)) {
            if (aHandler != null)
                aHandler.showAds(AdsType.FULL_ADS_NAVIGATION, null);
        }
    }
}
