/*
 * Base activity for the file lists: it runs a contextual action bar over a set of selected files
 * and performs file actions on that selection. Subclasses fill files through the set*Files methods
 * and change the selection with toggleFileSelected, setFileSelected or selectFiles; the first
 * selection starts a support action mode with this class as its callback. onPrepareActionMode
 * shows or hides menu items for the current selection, and onActionItemClicked runs cut, copy,
 * select-all, delete, shortcut, info, rename, share or extract. Results go back to subclasses
 * through the abstract hooks. Cut and copy finish in onActivityResult, and the preserveSelection
 * flag decides whether ending the mode also clears the selection.
 */
package com.project.filemanager.folders;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.view.StandaloneActionMode;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.project.filemanager.clipboard.Clipboard;
import com.project.filemanager.custom.Data;
import com.project.filemanager.custom.MediaData;
import com.project.filemanager.custom.mediachooser.BucketEntry;
import com.project.filemanager.custom.mediachooser.MediaModel;
import com.project.utils.AsyncResult;
import com.project.utils.FileUtils;
import com.project.utils.IntentUtils;
import com.project.utils.OnResultListener;
import com.smart.filemanager.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AppActionBar extends AppCompatActivity implements ActionMode.Callback {

    /**
     * Written by finishActionMode just before the mode finishes and read in onDestroyActionMode.
     * onCreateActionMode resets it to false, so a true value only lasts through one finish.
     */
    private boolean preserveSelection = false;

    /**
     * A set, so a file selected twice is counted once. The title count, the share intent and the
     * menu visibility are all derived from its size. Its order is not defined, so taking
     * toArray()[0] only picks a definite file when the size is 1.
     */
    private final HashSet<File> selectedFiles = new HashSet<>();
    private ShareActionProvider shareActionProvider;
    /**
     * Set when a selection first starts the mode and reset to null in onDestroyActionMode;
     * isActionMode reports whether it is set.
     */
    private ActionMode actionMode;
    /**
     * The full list currently shown. Select-all compares against it and selects from it, and
     * rename looks up the position it passes to onFileRename. Each set*Files method clears it and
     * then refills it.
     */
    private List<File> files = new ArrayList<>();
    private String fileType = "Objects";

    /**
     * Request codes for startActivityForResult, so onActivityResult can tell whether a cut or a
     * copy came back.
     */
    public static final int ACTION_CUT = 1, ACTION_COPY = 2;     //for clipboard operatations

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("<<<checking AppActionBar.onActivityResult() " + requestCode);

        // Only RESULT_OK is handled. The hooks get the clipboard's files before clear() runs. Any
        // OK result, including one with another request code, clears the clipboard.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == ACTION_CUT) {
                onFileMoved(Clipboard.getInstance(AppActionBar.this).getFiles());
            } else if (requestCode == ACTION_COPY) {
                onFileCopied(Clipboard.getInstance(AppActionBar.this).getFiles());
            }

            Clipboard.getInstance(AppActionBar.this).clear();
        }
    }

    /**
     * Rebuilds files from the shared Data list, one File per media path.
     */
    public void setAllMediaFiles() {
        files.clear();
        for (MediaData f : Data.getInstance().getList()) {
            files.add(new File(f.getMediaPath()));
        }
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Appends the main list first and the text list after it, skipping either one when it is null.
     */
    public void setAllDOCTEXTFiles() {
        files.clear();
        if (Data.getInstance().getList() != null) {
            for (MediaData f : Data.getInstance().getList()) {
                files.add(new File(f.getMediaPath()));
            }
        }

        if (Data.getInstance().getTextList() != null) {
            for (MediaData f : Data.getInstance().getTextList()) {
                files.add(new File(f.getMediaPath()));
            }
        }
    }

    /**
     * Stores the parent directory of each bucket URL, so the list holds folders. For example,
     * "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera".
     */
    public void setAllFiles(List<BucketEntry> list) {
        files.clear();
        for (BucketEntry f : list) {
            files.add(new File(f.bucketUrl).getParentFile());
        }
    }

    public void setAllMediaFiles(List<MediaModel> list) {
        files.clear();
        for (MediaModel f : list) {
            files.add(new File(f.url));
        }
    }

    public boolean isActionMode() {
        return actionMode != null;
    }

    /**
     * Flips membership; setFileSelected does the rest, including starting or ending the mode.
     */
    public void toggleFileSelected(File f) {
        setFileSelected(f, !selectedFiles.contains(f));
    }

    /**
     * Shows a back arrow with zero elevation on the primary-colour bar. The title goes through
     * setTitle(String), which ignores null.
     */
    public void setAppActionBar(String title) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setElevation(0);

        setTitle(title);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
    }

    /**
     * A null title leaves the current action bar title unchanged.
     */
    public void setTitle(String title) {
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Set or unset selections of files.
     */
    public void setFileSelected(File f, boolean select) {
        // The mode is started even when deselecting, so updateActionMode always has a mode to
        // refresh. If the set then turns out to be empty, the mode is finished straight away.
        if (actionMode == null) {
            //Start the CAB using the ActionMode.Callback defined above
            actionMode = startSupportActionMode(AppActionBar.this);
        }

        if (select) {
            selectedFiles.add(f);
        } else {
            selectedFiles.remove(f);
        }

        updateActionMode();

        // Terminate the action mode if there are no selected files.
        if (selectedFiles.isEmpty()) {
            // Finishing with false makes onDestroyActionMode clear the selection and call the
            // subclass's onDestroyActionMode hook.
            finishActionMode(false);
        }
    }


    /**
     * Cancels current action mode. If preserveSelection is false the
     * selection will be cleared.
     */
    void finishActionMode(boolean preserveSelection) {
        // Must be stored before finish() because onDestroyActionMode reads it.
        this.preserveSelection = preserveSelection;
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Sets the background color of the action mode's context view via reflection.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setActionModeBackgroundColor(final ActionMode actionMode, int backgroundColor) {
        // Reaches the private mContextView field of StandaloneActionMode through reflection. If
        // the mode is not that class or the field can't be read, the Throwable is swallowed and
        // the background stays as it was.
        try {
            final StandaloneActionMode standaloneActionMode = ((StandaloneActionMode) actionMode);
            final Field mContextView = StandaloneActionMode.class
                    .getDeclaredField("mContextView");
            mContextView.setAccessible(true);
            View mContextViewObj = (View) mContextView.get(standaloneActionMode);
            mContextViewObj.setBackground(new ColorDrawable(backgroundColor));
        } catch (Throwable err) {
        }

    }

    /**
     * Updates the action mode. The number of selected files will be refreshed
     * and the share intent will be updated.
     */
    void updateActionMode() {
        // invalidate() makes the mode call onPrepareActionMode again, which recomputes the visible
        // menu items. The title shows the count; for example, 3 selected files format _d_objects
        // with 3.
        if (actionMode != null) {
            setActionModeBackgroundColor(actionMode, getResources().getColor(R.color.myPrimaryColor));
            actionMode.invalidate();
            int countTitle = selectedFiles.size();
            actionMode.setTitle(getString(R.string._d_objects, countTitle));
            // The share intent is null for an empty selection. One file gives ACTION_SEND with
            // that file's MIME type. Several give ACTION_SEND_MULTIPLE listing only the
            // non-directory entries, with a type computed over the whole set.
            if (shareActionProvider != null) {
                Intent shareIntent;
                if (selectedFiles.isEmpty()) {
                    shareIntent = null;
                } else if (selectedFiles.size() == 1) {
                    File shared = (File) selectedFiles.toArray()[0];
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(FileUtils.getFileMimeType(shared));
                    shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(shared));
                } else {
                    ArrayList<Uri> uris = new ArrayList<>(selectedFiles.size());
                    for (File file : selectedFiles) {
                        if (!file.isDirectory()) {
                            uris.add(Uri.fromFile(file));
                        }
                    }
                    shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    shareIntent.setType(FileUtils.getCollectiveMimeType(selectedFiles));
                }
                shareActionProvider.setShareIntent(shareIntent);
            }
        }
    }

    /**
     * Shows a text input dialog with the parameters given.
     *
     * @param titleId     String resource Id of the dialog's title.
     * @param positiveId  String resource Id of positive Button's text.
     * @param enteredText Callback that will be called with the entered text.
     * @param hint        Hint.
     * @param oldValue    Initial content of the text box.
     */
    void showEditTextDialog(int titleId, int positiveId, final OnResultListener<CharSequence> enteredText, CharSequence hint, CharSequence oldValue) {

        // Inflated with the decor view only for layout parameters and not attached to it; the
        // dialog hosts it.
        final View content = getLayoutInflater().inflate(R.layout.dialog_edittext, (ViewGroup) getWindow().getDecorView(), false);
        final EditText editText = (EditText) content.findViewById(android.R.id.edit);
        editText.setHint(hint);
        editText.setText(oldValue);
        // Preselects the part before the first dot, so typing replaces the name and keeps the
        // extension. For example, "photo.jpeg" selects "photo" and "a.tar.gz" selects "a". A
        // leading dot, as in ".nomedia", gives end 0, so nothing is selected.
        if (!TextUtils.isEmpty(oldValue)) {
            int end = oldValue.toString().indexOf('.');  //Dont select after . ignore extension .jpeg
            if (end > 0) {
                editText.setSelection(0, end);
            }
        }

        final Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setView(content)
                .setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button reports back, with the EditText's current text;
                        // cancel calls nothing.
                        enteredText.onResult(new AsyncResult<>(editText.getText()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();

        dialog.show();
        // Set after show() so the keyboard opens together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Shows information about the selected files.
     *
     * @param files Selected files
     */
    void showFileInfo(Collection<File> files) {
        // The title is the file name for a single file and a count otherwise. The message lists
        // the names only for several files, then the size, then the path and date only for one
        // file, and always ends with the MIME type.
        StringBuilder message = new StringBuilder();
        String filenames = "";

        //Longpress on a single file shows it`s name in the dialog title
        if (files.size() == 1) {
            filenames = ((File) files.toArray()[0]).getName();
        } else {
            filenames = getString(R.string._d_objects, files.size());
        }

        if (files.size() > 1) {
            message.append(FileUtils.combineFileNames(files));
            message.append("\n\n");
        }
        //File size will always be shown
        message.append(Html.fromHtml(getString(R.string.size_s, FileUtils.formatFileSize(files))));
        // StringBuilder keeps only the characters of the Html.fromHtml result, so markup in size_s
        // turns into plain text.
        message.append("\n\n");

        //If One file is selected show its absolute path in File system
        if (files.size() == 1) {
            message.append(getString(R.string.path_s, ((File) files.toArray()[0]).getAbsolutePath()));
            message.append("\n\n");
            message.append(getString(R.string.lastmodified_s, FileUtils.getCreatedDate(((File) files.toArray()[0]).getAbsolutePath())));
            message.append("\n\n");
        }
        message.append(getString(R.string.mime_type_s, FileUtils.getCollectiveMimeType(files)));

        new AlertDialog.Builder(this)
                .setTitle(filenames)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Compares counts only. With files holding 10 entries, any 10 selected files count as
     * everything.
     */
    private boolean isEverythingSelected() {
        return selectedFiles.size() == files.size();
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // Handled items return true; the extract case breaks out and returns false.
        switch (item.getItemId()) {
            case R.id.action_cut:
                // The clipboard receives the selection before finishActionMode(false) empties
                // selectedFiles. FolderActivity then opens at external storage so a target can be
                // chosen, and onActivityResult reports the move.
                Clipboard.getInstance(AppActionBar.this).addFiles(selectedFiles, Clipboard.FileAction.Cut);
                Intent intentCut = new Intent(this, FolderActivity.class);
                intentCut.putExtra("directory", Environment.getExternalStorageDirectory().getAbsolutePath());
                startActivityForResult(intentCut, ACTION_CUT);
                Toast.makeText(this, R.string.objects_cut_to_clipboard, Toast.LENGTH_SHORT).show();
                finishActionMode(false);        //Terminate Action Mode
                return true;
            case R.id.action_selectAll:
                // Acts as a toggle. When everything is selected, the selection is cleared, the
                // mode ends and the label goes back to select_all. Otherwise every entry in files
                // is added, the subclass is told, and the label becomes unselect_all.
                if (isEverythingSelected()) {
                    System.out.print("Currently All Seclected");
                    clearFileSelection();
                    finishActionMode(false);        //Terminate Action Mode
                    item.setTitle(getString(R.string.select_all));
                } else {
                    System.out.print("Currently No Seclected");
                    selectFiles(files);
                    onSelectUnselect(true);
                    item.setTitle(getString(R.string.unselect_all));
                }
                return true;
            case R.id.action_copy:
                // Same flow as cut, except the mode is finished before FolderActivity starts. The
                // result is reported through onFileCopied.
                Clipboard.getInstance(AppActionBar.this).addFiles(selectedFiles, Clipboard.FileAction.Copy);
                finishActionMode(false);    //Terminate Action Mode
                Intent intentCopy = new Intent(this, FolderActivity.class);
                intentCopy.putExtra("directory", Environment.getExternalStorageDirectory().getAbsolutePath());
                startActivityForResult(intentCopy, ACTION_COPY);
                Toast.makeText(this, "Open MenuOptions and paste", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_delete:
                System.out.println("AppActionBar.onActionItemClicked() delete");
                // Nothing is deleted until the confirmation dialog's delete button is pressed.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.delete_d_items_, selectedFiles.size()))
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Delete Selected Files
                                FileUtils.deleteFiles(AppActionBar.this, selectedFiles, new FileUtils.deleteCallback() {
                                    @Override
                                    public void onDone(int filesDeleted) {
                                        //Done deleting files. Finish action mode
                                        System.out.println("<<<checking AppActionBar.onActiononClick() " + selectedFiles.size());
                                        // onFileDelete gets the selection before
                                        // finishActionMode(false) clears it through
                                        // onDestroyActionMode, so this order has to stay.
                                        onFileDelete(selectedFiles);
                                        Toast.makeText(AppActionBar.this, getString(R.string._d_files_deleted, filesDeleted), Toast.LENGTH_SHORT).show();
                                        refreshFolder();
                                        //Terminate action mode
                                        finishActionMode(false);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return true;
            case R.id.menu_add_homescreen_icon:
                // Creates one shortcut per selected file.
                for (File f : selectedFiles) {
                    IntentUtils.createShortcut(this, f);
                }
                Toast.makeText(this, R.string.shortcut_created, Toast.LENGTH_SHORT).show();
                // Finishing directly uses the preserveSelection value from onCreateActionMode,
                // which is false, so the selection is cleared.
                actionMode.finish();
                return true;
            case R.id.action_info:
                // An empty selection keeps the mode open and shows no dialog.
                if (selectedFiles.isEmpty()) {
                    // Return immediately and do not finish the action mode.
                    return true;
                }
                showFileInfo(selectedFiles);
                return true;
            case R.id.action_rename:
                // Rename is visible only when exactly one file is selected (see
                // onPrepareActionMode), so element 0 is that file. The current name is used as
                // both the hint and the initial text.
                final File fileToRename = (File) selectedFiles.toArray()[0];
                showEditTextDialog(fileToRename.isDirectory() ? R.string.rename_folder : R.string.rename_file, R.string.rename, new OnResultListener<CharSequence>() {
                    @Override
                    public void onResult(AsyncResult<CharSequence> result) {
                        try {
                            final String newName = result.getResult().toString();
                            // The new name stays in the same parent directory.
                            final File newFile = new File(fileToRename.getParentFile(), newName);
                            if (FileUtils.renameFile(AppActionBar.this, fileToRename, newFile)) {
                                finishActionMode(false);
                                refreshFolder();
                                Toast.makeText(AppActionBar.this, R.string.file_renamed, Toast.LENGTH_SHORT).show();
                                // The position comes from List.indexOf, which gives -1 when the
                                // old file is not in files.
                                onFileRename(files.indexOf(fileToRename), newName);
                            } else {
                                Toast.makeText(AppActionBar.this, getString(R.string.file_could_not_be_renamed_to_s, newName), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception during the rename, such as a missing result, is shown
                            // as a toast instead of being thrown.
                            e.printStackTrace();
                            Toast.makeText(AppActionBar.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, fileToRename.getName(), fileToRename.getName());
                return true;
            case R.id.action_share:
                //Creates a share intent with currently selected files.
                Intent shareIntent = null;
                // Builds the same intent as updateActionMode and wraps it in a chooser titled with
                // the share string.
                if (!selectedFiles.isEmpty()) {
                    if (selectedFiles.size() == 1) {
                        File shared = (File) selectedFiles.toArray()[0];
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType(FileUtils.getFileMimeType(shared));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
                    } else {
                        ArrayList<Uri> uris = new ArrayList<>(selectedFiles.size());
                        for (File file : selectedFiles) {
                            if (!file.isDirectory()) {
                                uris.add(Uri.fromFile(file));
                            }
                        }
                        shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        shareIntent.setType(FileUtils.getCollectiveMimeType(selectedFiles));
                    }
                }
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                return true;

            case R.id.menu_extractzip:
                try {
                    // Extract is visible only for a single selected file, so element 0 is that
                    // archive.
                    File fileToExtract = (File) selectedFiles.toArray()[0];
                    System.out.println("<<<checking FileUtils.unzip " + fileToExtract.getAbsolutePath());
                    String zipname = fileToExtract.getName();
                    //Remove the extension
                    int index=zipname.lastIndexOf(".");
                    // Strips only the last extension: "docs.zip" becomes "docs" and "a.tar.zip"
                    // becomes "a.tar". For ".zip" the index is 0, so the whole name is kept.
                    if(index > 0){
                        zipname = zipname.substring(0,index);
                    }
                    File extractDir=new File(fileToExtract.getParentFile(),zipname);
                    System.out.println("<<<checking FileUtils.unzip "+extractDir.getAbsolutePath());
                    // Unpacks into a sibling folder named after the archive, then reports that
                    // folder to onFileExtract.
                    FileUtils.unzip(this, fileToExtract, extractDir);
                    onFileExtract(extractDir);
                }catch (IOException ex){
                    System.out.println("<<<checking FileUtils.unzip AppActionBar.onActionItemClicked() " + ex.toString());
                    Toast.makeText(this,"File open failed.",Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
                break;
        }
        return false;
    }

    /**
     * Empty by default; it is called after a delete or rename so subclasses can reload their
     * listing.
     */
    protected void refreshFolder() {
    }

    /**
     * Subclass hooks, called after the matching action in this class has run.
     */
    public abstract void onSelectUnselect(boolean selectAll);
    public abstract void onFileDelete(HashSet<File> files);
    public abstract void onFileMoved(Set<File> fileSet);
    public abstract void onFileCopied(Set<File> fileSet);
    public abstract void onFileRename(int pos, String newName);
    public abstract void onFileExtract(File extractedDir);
    public abstract void onDestroyActionMode();
    /**
     * Removes the selection of all files and refreshes the action mode.
     */
    void clearFileSelection() {
        // With the mode still active, updateActionMode shows a count of 0 in the title.
        selectedFiles.clear();
        updateActionMode();
    }

    /**
     * Selects all file in the list given.
     *
     * @param files List of files in listview representation. They will be selected
     *              afterwards.
     */
    void selectFiles(Collection<File> files) {
        // A null or empty collection returns without starting a mode.
        if (files == null || files.isEmpty()) {
            return;
        }
        if (actionMode == null) {
            actionMode = startSupportActionMode(this);
            actionMode.getCustomView().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        }

        // Adds to any existing selection; the set ignores duplicates.
        selectedFiles.addAll(files);
        updateActionMode();
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Both menus are inflated into one menu, and onPrepareActionMode hides the
        // single-selection items as needed.
        inflater.inflate(R.menu.action_file, menu);
        inflater.inflate(R.menu.action_file_single, menu);

        // Finishing the action mode clears the selection unless finishActionMode(true) is called.
        preserveSelection = false;

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        shareActionProvider = null;
        // The selection survives only when finishActionMode(true) set the flag; after that the
        // subclass hook runs either way.
        if (!preserveSelection) {
            // Finish selection and clear selected files.
            finishSelection();
        }

        onDestroyActionMode();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        int selectionSize = selectedFiles.size();
        // Extract is hidden first and shown again only for a single file whose text after the last
        // '.' is exactly "zip" or "rar". The match is case-sensitive, so "a.ZIP" does not qualify.
        menu.findItem(R.id.menu_extractzip).setVisible(false);

        if (selectionSize == 1) {
            File singleFile = (File) selectedFiles.toArray()[0];
            String extension = singleFile.getAbsolutePath().substring((singleFile.getAbsolutePath().lastIndexOf('.')) + 1);
            if(extension != null && (extension.equals("zip") || extension.equals("rar"))){
                menu.findItem(R.id.menu_extractzip).setVisible(true);
            }
            // Rename is offered only for one file, and the shortcut label is singular or plural to
            // match the selection.
            menu.findItem(R.id.action_rename).setVisible(true);
            menu.findItem(R.id.menu_add_homescreen_icon).setTitle(R.string.add_to_homescreen);
        } else {
            menu.findItem(R.id.action_rename).setVisible(false);
            menu.findItem(R.id.menu_add_homescreen_icon).setTitle(R.string.add_to_homescreen_multiple);
        }


        // Share is shown only if something is selected and no selected entry is a directory.
        // Only files can be shared properly. You cannot share a directory directly.
        boolean containsFile = selectionSize > 0;
        // Any directory in the selection hides share; an empty selection hides it too.
        if (containsFile) {
            for (File file : selectedFiles) {
                if (file.isDirectory()) {
                    containsFile = false;
                    break;
                }
            }
        }
        menu.findItem(R.id.action_share).setVisible(containsFile);
        return true;
    }

    /**
     * Clears any selection.
     */
    void finishSelection() {
        // Goes through clearFileSelection so the action mode display is refreshed as well.
        clearFileSelection();
    }
}
