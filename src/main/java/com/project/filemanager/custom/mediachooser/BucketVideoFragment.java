/*
 * Lists the device's video folders from MediaStore and shows them in a grid and a list inside a
 * ViewSwitcher, with both adapters backed by the same buffer of BucketEntry objects. A plain click
 * opens a folder through the host's onClickVideoBucket callback. A long press puts the pressed
 * view into selection mode, after which clicks toggle entries, keep their paths in mSelectedItems,
 * adjust the shared MediaChooserConstants.SELECTED_MEDIA_COUNT and put the path list into the
 * activity result. The host must be a MediaActivity implementing onClickVideoBucket. The instance
 * is retained and its root view cached, so the MediaStore scan in init runs once per fragment
 * instance, and later remove, move and rename calls edit buffer and push it to the visible
 * adapter.
 */
package com.project.filemanager.custom.mediachooser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import java.util.HashSet;
import java.util.Set;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

public class BucketVideoFragment extends Fragment
{
    /**
     * Query result used only within init and closed there.
     */
    private Cursor mCursor;
    private BucketGridAdapter mBucketGridAdapter;
    private BucketListAdapter mBucketListAdapter;
    private onClickVideoBucket mCallback;
    private View mView;
    private GridView mGridView;
    private ListView mListView;
    private ViewSwitcher viewSwitcher;
    /**
     * Paths of the files representing the selected folders; this same list is placed in the result
     * Intent under "list".
     */
    private ArrayList<String> mSelectedItems = new ArrayList<>();
    private AdsHandler aHandler;
    public interface onClickVideoBucket {
        void onVideoBucket(String bucketName);
        void onVideoBucketSelect(int size);
    }

    public ArrayList<String> getSelectedVidBucketList() {
        return mSelectedItems;
    }

    public BucketVideoFragment() {
        // Retained across configuration changes, which keeps mView, buffer and the selection alive
        // while the activity is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    public void changeView(MenuItem item) {
        System.out.println("<<<checking BucketVideoFragment.changeView() ");
        FileUtils.changeView(viewSwitcher, item);
    }

    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host is needed for the open and select callbacks; a host that does not implement
            // the interface fails here with a ClassCastException.
            mCallback = (onClickVideoBucket) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement onClickImageBucket");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // First creation inflates the layout, syncs the switch button with the view currently
        // shown and loads the data.
        if (mView == null) {
            mView = inflater.inflate(R.layout.view_grid_layout_media_chooser, container, false);

            viewSwitcher = (ViewSwitcher)mView.findViewById(R.id.viewSwitcher);

            ((MediaActivity)getActivity()).btn_switchview.setSelected(FileUtils.selectView(viewSwitcher));

            mGridView = (GridView) mView.findViewById(R.id.gridViewFromMediaChooser);
            mListView = (ListView) mView.findViewById(R.id.listViewFromMediaChooser);

            init();

        } else {

            // A retained view still attached to the previous container must be detached before it
            // is returned again, since a view can have only one parent.
            if (mView.getParent() != null)
                ((ViewGroup) mView.getParent()).removeView(mView);

            if (mBucketGridAdapter == null || mBucketGridAdapter.getCount() == 0)
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_media_file_available), Toast.LENGTH_SHORT).show();
        }
        // Runs on every creation, so a fresh AdsHandler is made for the current context.
        doEngineWork();
        return mView;
    }

    private void init()
    {
        // Each row is one video, newest DATE_TAKEN first, so several rows can belong to the same
        // folder.
        mCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, DataManager.projectionVideo, null, null, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");

        try
        {

            while (mCursor.moveToNext()) {
                BucketEntry bucketEntry = new BucketEntry(mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)),
                        mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)),
                        mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA)), false);
                // MediaStore stores DATE_ADDED in seconds; multiplying by 1000 gives the
                // milliseconds later passed to FileUtils.getDate, e.g. 90 s becomes 90,000 ms.
                bucketEntry.date_added = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))*1000L;

                // Duplicates are judged by BucketEntry equality; when a row matches an entry
                // already kept, the entry from the earlier, newer row stays, so its path and date
                // come from that newer video.
                if (!buffer.contains(bucketEntry)) {

                    // A separate count query runs for each new entry and gives the number shown
                    // next to the folder name.
                    bucketEntry.datacount = searchContent(bucketEntry.bucketId);
                    System.out.println("<<<checking BucketVideoFragment.init() "+bucketEntry.datacount);

                    // Entries whose video file's folder no longer exists on disk are left out.
                    if (new File (bucketEntry.bucketUrl).getParentFile().exists())
                        buffer.add(bucketEntry);

                }
            }

            // Adapters are made only when the query returned rows; both get the same buffer, so
            // the entry objects and their status flags are shared between the two views.
            if (mCursor.getCount() > 0) {

                mBucketGridAdapter = new BucketGridAdapter(getActivity(), 0, buffer, true);
                mBucketListAdapter = new BucketListAdapter(getActivity(), 0, buffer, true);

                // The list adapter needs this fragment to start its video thumbnail loaders.
                mBucketGridAdapter.bucketVideoFragment = this;
                mBucketListAdapter.bucketVideoFragment = this;

                mGridView.setAdapter(mBucketGridAdapter);
                mListView.setAdapter(mBucketListAdapter);

                ((MediaActivity)getActivity()).setAllFiles(buffer);

            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_media_file_available), Toast.LENGTH_SHORT).show();
            }

            // A long press enters selection mode: checkboxes appear, the switch button is hidden,
            // later clicks go to bucketselectClick, and the pressed entry is toggled at once.
            mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ((MediaActivity)getActivity()).btn_switchview.setVisibility(View.INVISIBLE);
                    BucketGridAdapter adapter = (BucketGridAdapter) parent.getAdapter();
                    adapter.viewCheckbox = true;
                    adapter.notifyDataSetChanged();
                    mGridView.setOnItemClickListener(bucketselectClick);
                    BucketEntry bucketEntry = adapter.getItem(position);
                    bucketSelectClick(bucketEntry);
                return true;
                }
            });

            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ((MediaActivity)getActivity()).btn_switchview.setVisibility(View.INVISIBLE);
                    BucketListAdapter adapter = (BucketListAdapter) parent.getAdapter();
                    adapter.viewCheckbox = true;
                    adapter.notifyDataSetChanged();
                    mListView.setOnItemClickListener(bucketselectClick);
                    BucketEntry bucketEntry = adapter.getItem(position);
                    bucketSelectClick(bucketEntry);
                    return true;
                }
            });

            // Until a long press, clicks open the folder.
            mGridView.setOnItemClickListener(bucketopenClick);
            mListView.setOnItemClickListener(bucketopenClick);
        }
        finally
        {
            // Closed even when building the entries throws.
            mCursor.close();
        }

    }


    /**
     * Limits are checked only when an entry is being selected; deselecting always goes through. A
     * nonzero result from checkMediaFileSize rejects the entry with a size toast, and reaching
     * MAX_MEDIA_LIMIT rejects it with a count toast.
     */
    private void bucketSelectClick(BucketEntry entry) {

        if (!entry.status) {
            long checksize = MediaChooserConstants.checkMediaFileSize(new File(entry.bucketUrl), true);
            if (checksize != 0) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.file_size_exeeded) + "  " + MediaChooserConstants.SELECTED_VIDEO_SIZE_IN_MB + " " + getActivity().getResources().getString(R.string.mb), Toast.LENGTH_SHORT).show();
                return;
            }

            if (MediaChooserConstants.MAX_MEDIA_LIMIT == MediaChooserConstants.SELECTED_MEDIA_COUNT) {

                // Uses the singular word for a count below 2 and the plural otherwise, e.g. 1
                // file, 3 files.
                if (MediaChooserConstants.SELECTED_MEDIA_COUNT < 2) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.max_limit_file) + "  " + MediaChooserConstants.SELECTED_MEDIA_COUNT + " " + getActivity().getResources().getString(R.string.file), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.max_limit_file) + "  " + MediaChooserConstants.SELECTED_MEDIA_COUNT + " " + getActivity().getResources().getString(R.string.files), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        // The toggle happens only after the checks pass, so a rejected entry keeps its old state.
        entry.status = !entry.status;

        if(FileUtils.isGridView)
            mBucketGridAdapter.notifyDataSetChanged();
        else
            mBucketListAdapter.notifyDataSetChanged();

        // The path list and the shared counter move together: selecting adds the path and
        // increments, deselecting removes it and decrements.
        if (entry.status) {

            mSelectedItems.add(entry.bucketUrl);
            MediaChooserConstants.SELECTED_MEDIA_COUNT++;
        } else {
            mSelectedItems.remove(entry.bucketUrl.trim());
            MediaChooserConstants.SELECTED_MEDIA_COUNT--;
        }
        ((MediaActivity)getActivity()).startSelection(entry);

        // On every toggle the host gets the new selection size and the activity result is
        // refreshed with the full path list.
        if (mCallback != null) {
            mCallback.onVideoBucketSelect(mSelectedItems.size());
            Intent data = new Intent();
            data.putStringArrayListExtra("list", mSelectedItems);
            getActivity().setResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * Backing list shared by both adapters and by the remove, move and rename methods.
     */
    ArrayList<BucketEntry> buffer = new ArrayList<>();

    private AdapterView.OnItemClickListener bucketopenClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // A full-screen ad may show before the folder is opened.
            showFullAd();
                BucketEntry item = ((BucketEntry) parent.getItemAtPosition(position));
                mCallback.onVideoBucket(item.bucketName);

        }

    };

    private AdapterView.OnItemClickListener bucketselectClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {

            BucketEntry entry = null;

            // The adapter cast follows FileUtils.isGridView, so the flag must match the view that
            // received the click.
            if (FileUtils.isGridView)
                entry = ((BucketGridAdapter) parent.getAdapter()).getItem(position);
            else
                entry = ((BucketListAdapter) parent.getAdapter()).getItem(position);


            bucketSelectClick(entry);

        }
    };

    /**
     * Leaves selection mode in the visible view: hides checkboxes, restores opening on click and
     * clears every entry's flag and the selected paths.
     */
    public void onBackPressed() {

        mSelectedItems.clear();
        if (FileUtils.isGridView) {
            mBucketGridAdapter.viewCheckbox = false;
            mBucketGridAdapter.notifyDataSetChanged();
            mGridView.setOnItemClickListener(bucketopenClick);
            for (int i = 0; i < mBucketGridAdapter.getCount(); i++) {
                mBucketGridAdapter.getItem(i).status = false;
            }
            mBucketGridAdapter.notifyDataSetChanged();
        }
        else {
            mBucketListAdapter.viewCheckbox = false;
            mBucketListAdapter.notifyDataSetChanged();
            mListView.setOnItemClickListener(bucketopenClick);
            for (int i = 0; i < mBucketListAdapter.getCount(); i++) {
                mBucketListAdapter.getItem(i).status = false;
            }
            mBucketListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects or clears all entries through the visible adapter only; the selected paths and
     * SELECTED_MEDIA_COUNT follow.
     */
    public void refreshAdapter(boolean check)
    {
        if (FileUtils.isGridView)
            mBucketGridAdapter.selectAll(check);
        else
            mBucketListAdapter.selectAll(check);
        mSelectedItems.clear();
        // With check set, every buffered entry's path is listed, so the count equals the buffer
        // size, e.g. 7 folders give 7; clearing gives 0.
        if (check)
            for (BucketEntry entry : buffer)
                mSelectedItems.add(entry.bucketUrl);
        MediaChooserConstants.SELECTED_MEDIA_COUNT = mSelectedItems.size();

    }



    /**
     * Queries only rows whose BUCKET_ID equals the given id and returns their number, e.g. a
     * folder holding 12 videos yields 12; any exception, including one from a null cursor, yields
     * 0.
     */
    public int searchContent(int bucketid) {

        Cursor cursor = null;
        try {
            String selection = MediaStore.Video.Media.BUCKET_ID + " = \"" + bucketid + "\"";
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_ID};
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            cursor = getActivity().getContentResolver().query(uri, projection, selection, null, null);
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) cursor.close();
        }

    }

    public void fileMoved(Set < File > files) {
        System.out.println("<<<checking BucketImageFragment.deleteView()0 " + files.size());

        // Each given folder removes at most one entry: the first whose file's parent equals it by
        // File.equals, which compares paths as written rather than resolved.
        for (File file : files) {
            System.out.println("<<<checking BucketImageFragment.deleteView()1 " + file.getAbsolutePath());

            for (BucketEntry bucketEntry : buffer) {
                System.out.println("<<<checking BucketImageFragment.deleteView()" + " " + file + " " + new File(bucketEntry.bucketUrl).getParentFile());
                System.out.println("<<<checking BucketImageFragment.deleteView() " + new File(bucketEntry.bucketUrl).getParentFile().getAbsolutePath());

                if (file.equals(new File(bucketEntry.bucketUrl).getParentFile())) {
                    System.out.println("<<<checking BucketImageFragment.deleteView() " + bucketEntry);

                    buffer.remove(bucketEntry);
                    // The loop must stop right after removing, since continuing a for-each over
                    // buffer after a remove can throw ConcurrentModificationException.
                    break;
                }
            }
            System.out.println("<<<checking BucketImageFragment.deleteView()2 ");
        }

        // Only the visible adapter is told to refresh; buffer itself is already changed for both.
        if (FileUtils.isGridView)
            mBucketGridAdapter.updateList(buffer);
        else
            mBucketListAdapter.updateList(buffer);
    }

    /*removes the buckets whose folder is in the given set*/
    public void deleteView(HashSet<File> files) {
        System.out.println("<<<checking BucketImageFragment.deleteView()0 "+ files.size());

        for (File file : files) {
            System.out.println("<<<checking BucketImageFragment.deleteView()1 "+file.getAbsolutePath());

            for (BucketEntry bucketEntry : buffer) {
                System. out.println("<<<checking BucketImageFragment.deleteView()" +" "+file+" "+new File(bucketEntry.bucketUrl).getParentFile() );
                System. out.println("<<<checking BucketImageFragment.deleteView() "+new File(bucketEntry.bucketUrl).getParentFile().getAbsolutePath());

                // Same matching and early break as in fileMoved.
                if (file.equals(new File(bucketEntry.bucketUrl).getParentFile()))
                {
                    System. out.println("<<<checking BucketImageFragment.deleteView() "+bucketEntry );

                    buffer.remove(bucketEntry);
                    break;
                }
            }
            System.out.println("<<<checking BucketImageFragment.deleteView()2 " );
        }

        if (FileUtils.isGridView)
            mBucketGridAdapter.updateList(buffer);
        else
            mBucketListAdapter.updateList(buffer);
    }

    public void updateFileName(int position, String newFileName) {
        // Changes only the in-memory label of the entry at that index of buffer.
        buffer.get(position).bucketName = newFileName;
        if (FileUtils.isGridView)
            mBucketGridAdapter.updateList(buffer);
        else
            mBucketListAdapter.updateList(buffer);
    }
    public BucketGridAdapter getAdapter() {
        // Null before init runs or when the video query returned no rows.
        if (mBucketGridAdapter != null)
            return mBucketGridAdapter;
        else
            return null;
    }
    public BucketListAdapter getListAdapter() {
        if (mBucketListAdapter != null)
            return mBucketListAdapter;
        else
            return null;
    }
    private void doEngineWork(){
        aHandler = new AdsHandler(getContext());
    }
    private void showFullAd(){
        // Shown only when a network is available and doEngineWork has created the handler.
        if (FileUtils.isNetworkConnected(getActivity())) {

            if(aHandler!=null) {
                aHandler.showAds(AdsType.FULL_ADS_NAVIGATION, null);
            }
        }
    }


}
