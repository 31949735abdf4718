/*
 * Shows the media list held by the Data singleton as a list and as a grid inside a ViewSwitcher,
 * and lets the user open or select its entries. A normal tap opens a folder in FolderActivity or
 * hands a file to another app. A long press turns on checkboxes and swaps the tap listener, so
 * later taps toggle selection; the selection is tracked in mSelectedItems and reported through
 * setFileSelected. The action-mode callbacks clear that selection, then update the Data list by
 * renaming entries, removing them or re-fetching them with FetchData, and refresh the adapters.
 * Most refreshes touch only the adapter that FileUtils.isGridView points at.
 */
package com.project.filemanager.folders;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.project.filemanager.custom.Data;
import com.project.filemanager.custom.GridAdapter;
import com.project.filemanager.custom.ListAdapter;
import com.project.filemanager.custom.MediaConstants;
import com.project.filemanager.custom.MediaData;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

public class DataActivity extends AppActionBar implements View.OnClickListener {

    private ListView listView;
    private GridView gridView;
    private ImageButton btn_switchview;
    /**
     * Read from the Dashboard.NO_DATA extra; when it is true, only the empty-state text is shown
     * and the lists, the switch button and the adapters are never created.
     */
    private boolean nodata;
    private AdsHandler aHandler;
    private TextView nodatatextview;
    private GridAdapter gridadapter;
    private ListAdapter listadapter;
    private ViewSwitcher viewswitcher;
    /**
     * Paths of the checked entries, added and removed by selectFile.
     */
    private ArrayList<String> mSelectedItems = new ArrayList<>();
    /**
     * Title from the page_type extra; onFileMoved and onFileCopied also map it to a FetchData page
     * number.
     */
    private String pagetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityaudio);
        pagetype = getIntent().getStringExtra("page_type");
        setAppActionBar(pagetype);
        nodata = getIntent().getBooleanExtra(Dashboard.NO_DATA, false);
        viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
        nodatatextview = (TextView) findViewById(R.id.nodatatextview);
        // Both adapters are built over the list that Data holds. Both views start with the
        // open-on-tap listener and share the same long-press listener.
        if (!nodata) {
            nodatatextview.setVisibility(View.GONE);
            listView = (ListView) findViewById(R.id.list);
            btn_switchview = (ImageButton) findViewById(R.id.btn_switchview);
            gridView = (GridView) findViewById(R.id.gridview);
            listadapter = new ListAdapter(this, Data.getInstance().getList());
            gridadapter = new GridAdapter(this, Data.getInstance().getList());
            listView.setOnItemClickListener(fileOpenListener);
            gridView.setOnItemClickListener(fileOpenListener);
            listView.setOnItemLongClickListener(fileSelectLongListener);
            gridView.setOnItemLongClickListener(fileSelectLongListener);
            listView.setAdapter(listadapter);
            gridView.setAdapter(gridadapter);
            btn_switchview.setOnClickListener(this);
            setAllMediaFiles();
        } else {
            viewswitcher.setVisibility(View.GONE);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newmenu, menu);
        return true;
    }

    /**
     * Runs each time the menu is prepared and hands the switcher and the view-toggle item to
     * FileUtils.selectView.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        FileUtils.selectView(this.viewswitcher, menu.findItem(R.id.menu_changeView));
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Every branch still falls through to the superclass. The view toggle shows a full ad before
     * it switches the view.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_changeView:
                showFullAd();
                FileUtils.changeView(this.viewswitcher, item);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts selection mode. The switch button is hidden so the view cannot change while
     * checkboxes are shown, because the later selection steps choose their adapter from
     * FileUtils.isGridView. The tapped view's click listener is swapped for fileSelectListener,
     * and returning true consumes the long press so no ordinary click follows it.
     */
    private AdapterView.OnItemLongClickListener fileSelectLongListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
            btn_switchview.setVisibility(View.INVISIBLE);
            MediaData data = null;
            if (FileUtils.isGridView) {
                GridAdapter gridadapter = (GridAdapter) adapterView.getAdapter();
                gridadapter.viewCheckbox = true;
                gridadapter.notifyDataSetChanged();
                data = gridadapter.getItem(position);
                gridView.setOnItemClickListener(fileSelectListener);
            } else {
                ListAdapter listadapter = (ListAdapter) adapterView.getAdapter();
                listadapter.viewCheckbox = true;
                listadapter.notifyDataSetChanged();
                data = listadapter.getItem(position);
                listView.setOnItemClickListener(fileSelectListener);
            }
            selectFile(data);
            return true;
        }
    };

    /**
     * Indexes the Data list directly by position, so it relies on the adapters showing that list
     * in the same order. Folder entries open in FolderActivity; any other entry goes to openFile
     * with its stored path and MIME type.
     */
    private AdapterView.OnItemClickListener fileOpenListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showFullAd();
            System.out.println("<<<checking DataActivity.enclosing_method() " + Data.getInstance().getList().get(position).getMediaType());
            if (Data.getInstance().getList().get(position).getMediaType() == MediaConstants.MEDIA_FOLDER) {
                Intent intent = new Intent(DataActivity.this, FolderActivity.class);
                intent.putExtra("directory", Data.getInstance().getList().get(position).getMediaPath());
                startActivity(intent);
            } else {
                openFile(Data.getInstance().getList().get(position).getMediaPath(), Data.getInstance().getList().get(position).getMediaMimeType(), Data.getInstance().getList().get(position).getMediaType());
            }
        }
    };
    /**
     * Active only during selection mode; each tap toggles the tapped entry through selectFile.
     */
    private AdapterView.OnItemClickListener fileSelectListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            MediaData data = null;
            if (FileUtils.isGridView) {
                GridAdapter gridadapter = (GridAdapter) adapterView.getAdapter();
                data = gridadapter.getItem(position);
            } else {
                ListAdapter listadapter = (ListAdapter) adapterView.getAdapter();
                data = listadapter.getItem(position);
            }
            selectFile(data);
        }
    };

    /**
     * Flips the entry's status and redraws the active adapter, then records the path: it is added
     * when the entry is now checked and removed when it is unchecked. ArrayList.remove takes out
     * only the first matching string. The file and its new state then go to setFileSelected.
     */
    private void selectFile(MediaData data) {
        System.out.println("<<<checking AllBAckup DataActivity.selectFile()");
        data.setStatus(!data.getStatus());
        if (FileUtils.isGridView) {
            gridadapter.notifyDataSetChanged();
        } else {
            listadapter.notifyDataSetChanged();
        }
        if (data.getStatus())
            mSelectedItems.add(data.getMediaPath().toString());
        else
            mSelectedItems.remove(data.getMediaPath().toString().trim());
        setFileSelected(new File(data.getMediaPath()), data.getStatus());
    }

    private void openFile(String mediaPath, String mediaMimeType, int mediaType) {
        File myFile = new File(mediaPath);
        String mime = mediaMimeType == null ? "*/*" : mediaMimeType;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(myFile), mime);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Oops! No Applications found to open this", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The button's selected state mirrors the value FileUtils.changeView returns for the switcher.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_switchview:
                btn_switchview.setSelected(FileUtils.changeView(viewswitcher));
                break;
        }

    }

    /**
     * Leaving action mode always ends selection mode.
     */
    @Override
    public void onDestroyActionMode() {
        clearSelection();
    }

    /**
     * Undoes the long press for the current view only: it shows the switch button, hides the
     * checkboxes, restores the open-on-tap listener and unchecks every item in that view's
     * adapter.
     */
    private void clearSelection() {
        btn_switchview.setVisibility(View.VISIBLE);
        if (FileUtils.isGridView) {
            gridadapter.viewCheckbox = false;
            gridadapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(fileOpenListener);
            for (int i = 0; i < gridadapter.getCount(); i++)
                gridadapter.getItem(i).setStatus(false);
        } else {
            listadapter.viewCheckbox = false;
            listadapter.notifyDataSetChanged();
            listView.setOnItemClickListener(fileOpenListener);
            for (int i = 0; i < listadapter.getCount(); i++)
                listadapter.getItem(i).setStatus(false);
        }
    }

    /**
     * Sets every entry of the Data list, not only the visible rows, then redraws the active
     * adapter.
     */
    @Override
    public void onSelectUnselect(boolean doSelect) {
        for (MediaData data : Data.getInstance().getList())
            data.setStatus(doSelect);
        if (FileUtils.isGridView) {
            gridadapter.notifyDataSetChanged();
        } else {
            listadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFileRename(int index, String newName) {
        // Selection mode ends before the stored path is rewritten.
        clearSelection();
        updateFileName(index, newName);
    }

    @Override
    public void onFileDelete(HashSet<File> files) {
        clearSelection();
        removeView(files);
    }

    @Override
    public void onFileMoved(Set<File> files) {
        clearSelection();
        // For Downloads, the moved files are dropped from the list in place; every other page is
        // re-fetched.
        if (pagetype.equals("Downloads")) {
            removeView(files);
        } else {
            // Title-to-page mapping: Music 2, Apps 4, Compressed 10, PDF 8, any other title 0.
            int pagenum = 0;
            if (pagetype.equals("Music")) {
                pagenum = 2;
            } else if (pagetype.equals("Apps")) {
                pagenum = 4;
            } else if (pagetype.equals("Compressed")) {
                pagenum = 10;
            } else if (pagetype.equals("PDF")) {
                pagenum = 8;
            }
            new FetchData(this, new FetchData.IProgressUpdate() {
                @Override
                public void onUpdate(int pageNum, List<MediaData> list, String pageType, List<MediaData> textList) {
                    System.out.println("<<<checking DataActivity.onFileMoved.onUpdate() " + list);
                    // A null list from FetchData leaves the current entries and adapters
                    // unchanged.
                    if (list != null) {
                        Data.getInstance().setList(list);
                        setAllMediaFiles();
                        // Both views take the new list, so switching views shows it too.
                        gridadapter.updateList(list);
                        listadapter.updateList(list);
                    }
                }
            }).execute(pagenum);
        }
    }

    @Override
    public void onFileCopied(Set<File> files) {
        clearSelection();
        // Copies leave the Downloads list untouched; other pages are re-fetched using the same
        // title-to-page mapping as onFileMoved.
        if (!pagetype.equals("Downloads")) {
            int pagenum = 0;
            if (pagetype.equals("Music")) {
                pagenum = 2;
            } else if (pagetype.equals("Apps")) {
                pagenum = 4;
            } else if (pagetype.equals("Compressed")) {
                pagenum = 10;
            } else if (pagetype.equals("PDF")) {
                pagenum = 8;
            }
            new FetchData(this, new FetchData.IProgressUpdate() {
                @Override
                public void onUpdate(int pageNum, List<MediaData> list, String pageType, List<MediaData> textList) {
                    System.out.println("<<<checking DataActivity.onFileCopied.onUpdate() " + list);
                    // A null result keeps the existing list and adapters as they are.
                    if (list != null) {
                        Data.getInstance().setList(list);
                        setAllMediaFiles();
                        // Both views take the new list, so switching views shows it too.
                        gridadapter.updateList(list);
                        listadapter.updateList(list);
                    }
                }
            }).execute(pagenum);
        }
    }

    @Override
    public void onFileExtract(final File extractedDir) {
        clearSelection();
        // The dialog appears only for a non-null directory that lists at least one entry.
        // listFiles returns null for a non-directory or on an I/O error, and the second check
        // covers that case.
        if (extractedDir != null && extractedDir.listFiles() != null && extractedDir.listFiles().length > 0) {
            new AlertDialog.Builder(this).setTitle("File extracted").setMessage("File extracted to " + extractedDir.getAbsolutePath()).setPositiveButton("Open", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // "Open" browses the extracted directory in FolderActivity; "Cancel" only
                    // dismisses the dialog.
                    Intent intent = new Intent(DataActivity.this, FolderActivity.class);
                    intent.putExtra("directory", extractedDir.getAbsolutePath());
                    startActivity(intent);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }


    /**
     * Keeps the old path up to and including its last '/' and appends the new name; for example,
     * "/sdcard/Music/song.mp3" keeps "/sdcard/Music/". Only the stored path in the Data list
     * changes; nothing on disk is touched here.
     */
    public void updateFileName(int index, String filename) {
        String temppath = Data.getInstance().getList().get(index).getMediaPath();
        temppath = temppath.substring(0, (temppath.lastIndexOf("/") + 1));
        filename = temppath + filename + "." + MimeTypeMap.getFileExtensionFromUrl(temppath);
        // The final substring drops the last character of the joined string before it is stored.
        Data.getInstance().getList().get(index).mediaPath = filename.substring(0, filename.length() - 1);
        if (FileUtils.isGridView) {
            gridadapter.updateList(Data.getInstance().getList());
        } else {
            listadapter.updateList(Data.getInstance().getList());
        }
        setAllMediaFiles();
    }

    /**
     * For each file, removes the first Data entry whose path equals it as a File; this is a plain
     * path comparison with no canonicalizing. The break right after the remove leaves the for-each
     * loop before its iterator can throw ConcurrentModificationException.
     */
    private void removeView(Set<File> files) {
        System.out.println("<<<checking BucketImageFragment.deleteView()0 " + files.size());
        for (File file : files) {
            System.out.println("<<<checking BucketImageFragment.deleteView()1 " + file.getAbsolutePath());
            for (MediaData data : Data.getInstance().getList()) {
                System.out.println("<<<checking BucketImageFragment.deleteView() " + file + " " + new File(data.getMediaPath()));
                System.out.println("<<<checking BucketImageFragment.deleteView() " + new File(data.getMediaPath()).getAbsolutePath());
                if (file.equals(new File(data.getMediaPath()))) {
                    System.out.println("<<<checking BucketImageFragment.deleteView() " + data);
                    Data.getInstance().getList().remove(data);
                    break;
                }
            }
            System.out.println("<<<checking BucketImageFragment.deleteView()2 ");
        }
        // Only the visible view's adapter gets the trimmed list.
        if (FileUtils.isGridView) {
            gridadapter.updateList(Data.getInstance().getList());
        } else {
            listadapter.updateList(Data.getInstance().getList());
        }
        setAllMediaFiles();
    }

    /**
     * Creates the ad handler on first use, then shows a full ad only when there is a network
     * connection.
     */
    private void showFullAd() {
        if (aHandler == null)
            aHandler = new AdsHandler(this);
        if (FileUtils.isNetworkConnected(this)) {
            if (aHandler != null)
                aHandler.showAds(AdsType.FULL_ADS_NAVIGATION, null);
        }
    }

}
