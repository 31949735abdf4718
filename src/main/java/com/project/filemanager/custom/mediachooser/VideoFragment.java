/*
 * Lists the videos of one MediaStore bucket and keeps a single list that both the grid and the
 * list adapters draw, so positions from either view index mVideoList. The view is built once and
 * reused, because the fragment is retained. A long press turns on selecting; after that, taps go
 * to toggle, which enforces the size and count limits and updates the shared counter in
 * MediaChooserConstants. onBackPressed, refreshAdapter, deleteView and updateFileName let
 * MediaActivity change the selection or the list, and each one redraws both views.
 */
package com.project.filemanager.custom.mediachooser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.project.filemanager.custom.DataManager;
import com.project.filemanager.folders.MediaActivity;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * The videos of one folder (MediaStore bucket), newest first, in a grid or a list that share one
 * list. A tap plays a video; a long press starts the selection, handed to MediaActivity.
 */
public class VideoFragment extends Fragment {

    private String bucketName;
    private View mView;
    private ViewSwitcher viewSwitcher;
    private GridView mGridView;
    private ListView mListView;
    private GridViewAdapter mGridAdapter;
    private ListViewAdapter mListAdapter;
    /**
     * Shared by reference with both adapters and with MediaActivity, so changes made here show up
     * in all of them once notified.
     */
    private ArrayList<MediaModel> mVideoList = new ArrayList<>();
    /**
     * While true, a tap toggles the video instead of playing it.
     */
    private boolean selecting;

    /**
     * Retained like the other media fragments, so the view and list survive configuration changes.
     */
    public VideoFragment() {
        setRetainInstance(true);
    }

    public VideoFragment(String bucketName) {
        this.bucketName = bucketName;
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.view_grid_layout_media_chooser, container, false);
            viewSwitcher = (ViewSwitcher) mView.findViewById(R.id.viewSwitcher);
            ((MediaActivity) getActivity()).btn_switchview.setSelected(FileUtils.selectView(viewSwitcher));
            mGridView = (GridView) mView.findViewById(R.id.gridViewFromMediaChooser);
            mListView = (ListView) mView.findViewById(R.id.listViewFromMediaChooser);
            init();
        } else if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    private void init() {
        // Only rows whose bucket display name equals bucketName are returned, ordered by
        // DATE_TAKEN with the newest first.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                DataManager.projectionVideo, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?",
                new String[]{bucketName}, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        try {
            while (cursor.moveToNext()) {
                MediaModel model = new MediaModel(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)), false);
                model.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // MediaStore keeps seconds; the adapters take milliseconds.
                model.date_added = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)) * 1000L;
                // DURATION is in milliseconds: 65000 shows as "01:05".
                model.videoduration = DateUtils.formatElapsedTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) / 1000);
                // Rows whose file is gone from disk are left out.
                if (new File(model.url).exists())
                    mVideoList.add(model);
            }
        } finally {
            // The finally block closes the cursor even if a column lookup throws.
            cursor.close();
        }

        mGridAdapter = new GridViewAdapter(getActivity(), 0, mVideoList, true, false);
        mListAdapter = new ListViewAdapter(getActivity(), 0, mVideoList, true, false);
        // The fragment is set before setAdapter, so the first video cells already have it for
        // VideoLoadAsync.
        mGridAdapter.videoFragment = this;
        mListAdapter.videoFragment = this;
        mGridView.setAdapter(mGridAdapter);
        mListView.setAdapter(mListAdapter);
        mGridView.setOnItemClickListener(videoClick);
        mListView.setOnItemClickListener(videoClick);
        mGridView.setOnItemLongClickListener(videoLongClick);
        mListView.setOnItemLongClickListener(videoLongClick);

        ((MediaActivity) getActivity()).setAllMediaFiles(mVideoList);
    }

    private AdapterView.OnItemClickListener videoClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selecting) {
                // position is valid here because both views draw mVideoList in the same order.
                toggle(mVideoList.get(position));
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(mVideoList.get(position).url)), "video/*");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Oops! No Applications found to open this", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Enters selection mode: checkboxes show, the switch button hides, taps toggle.
     */
    private AdapterView.OnItemLongClickListener videoLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            ((MediaActivity) getActivity()).btn_switchview.setVisibility(View.INVISIBLE);
            selecting = true;
            mGridAdapter.viewCheckbox = true;
            mListAdapter.viewCheckbox = true;
            toggle(mVideoList.get(position));
            // Returning true consumes the press, so no ordinary click follows it.
            return true;
        }
    };

    /**
     * As BucketVideoFragment: the size and count limits apply only when selecting.
     */
    private void toggle(MediaModel model) {
        // Only selecting is checked: deselecting always goes through. Example: a 5000 MB video
        // gives checkMediaFileSize 5000, which is over the 4096 limit, so it is refused.
        if (!model.status) {
            if (MediaChooserConstants.checkMediaFileSize(new File(model.url), true) != 0) {
                Toast.makeText(getActivity(), getString(R.string.file_size_exeeded) + "  " + MediaChooserConstants.SELECTED_VIDEO_SIZE_IN_MB + " " + getString(R.string.mb), Toast.LENGTH_SHORT).show();
                return;
            }
            // With a limit of 100 and 100 already selected, the new pick is refused and the toast
            // shows 100 with the word files.
            if (MediaChooserConstants.MAX_MEDIA_LIMIT == MediaChooserConstants.SELECTED_MEDIA_COUNT) {
                int word = MediaChooserConstants.SELECTED_MEDIA_COUNT < 2 ? R.string.file : R.string.files;
                Toast.makeText(getActivity(), getString(R.string.max_limit_file) + "  " + MediaChooserConstants.SELECTED_MEDIA_COUNT + " " + getString(word), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        model.status = !model.status;
        // The counter is shared by every media fragment, so it follows each flip one by one.
        MediaChooserConstants.SELECTED_MEDIA_COUNT += model.status ? 1 : -1;
        notifyAdapters();
        ((MediaActivity) getActivity()).startSelection(model);
    }

    private void notifyAdapters() {
        mGridAdapter.notifyDataSetChanged();
        mListAdapter.notifyDataSetChanged();
    }

    public void changeView(MenuItem item) {
        FileUtils.changeView(viewSwitcher, item);
    }

    /**
     * Leaves selection mode and clears every flag.
     */
    public void onBackPressed() {
        selecting = false;
        mGridAdapter.viewCheckbox = false;
        mListAdapter.viewCheckbox = false;
        // selectAll clears status on the models the list adapter also holds, so the list adapter
        // only needs a redraw.
        mGridAdapter.selectAll(false);
        mListAdapter.notifyDataSetChanged();
    }

    public void refreshAdapter(boolean status) {
        mGridAdapter.selectAll(status);
        mListAdapter.notifyDataSetChanged();
        // Example: selecting all of 12 videos sets the counter to 12, and clearing sets it to 0.
        MediaChooserConstants.SELECTED_MEDIA_COUNT = status ? mVideoList.size() : 0;
    }

    /**
     * Drops the videos whose file is in the set (deleted or moved away).
     */
    public void deleteView(Set<File> files) {
        // Removing through the iterator avoids ConcurrentModificationException. File.equals
        // compares path strings, so the set must use the same path form as the urls.
        for (Iterator<MediaModel> it = mVideoList.iterator(); it.hasNext(); ) {
            if (files.contains(new File(it.next().url)))
                it.remove();
        }
        notifyAdapters();
    }

    /**
     * The renamed video keeps its folder and takes newName as typed.
     */
    public void updateFileName(int position, String newName) {
        MediaModel model = mVideoList.get(position);
        // Example: url /sdcard/DCIM/a.mp4 and newName b.mp4 give /sdcard/DCIM/b.mp4. Only the
        // model changes here.
        model.url = new File(new File(model.url).getParentFile(), newName).getPath();
        notifyAdapters();
    }
}
