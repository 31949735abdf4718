/*
 * Lists the device's images from MediaStore, either all of them or one bucket, newest first by
 * DATE_TAKEN, and shows them in a grid and a list inside a ViewSwitcher. Both adapters share one
 * MediaModel list; FileUtils.isGridView decides which adapter each action refreshes. A tap opens
 * ZoomCollageActivity with request code 101. A long press enters selection mode, where taps toggle
 * a model's status and keep mSelectedItems and the global
 * MediaChooserConstants.SELECTED_MEDIA_COUNT in step. The host activity must be a MediaActivity
 * and also implement OnImageSelectedListener, which gets the selected count after each toggle.
 */
package com.project.filemanager.custom.mediachooser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.project.filemanager.custom.Data;
import com.project.filemanager.custom.DataManager;
import com.project.filemanager.custom.ZoomCollageActivity;
import com.project.filemanager.folders.MediaActivity;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

/**
 * Fragment used to show photos
 */

public class ImageFragment extends Fragment {

    private GridView mImageGridView;
    private ListView mImageListView;
    private GridViewAdapter mImageGridAdapter;
    private ListViewAdapter mImageListAdapter;
    private Cursor mImageCursor;
    private View mView;
    /**
     * Paths of models toggled on, in selection order; sent back in the "list" result extra and
     * returned by getSelectedImageList.
     */
    private ArrayList<String> mSelectedItems = new ArrayList<>();

    /**
     * One instance shared by both adapters, MediaActivity and the Data singleton, so removals and
     * status flags made here are seen by all of them; stays null if the query returned no rows.
     */
    private ArrayList<MediaModel> mGalleryModelList;
    private OnImageSelectedListener mCallback;
    /**
     * Null means every image on external storage; otherwise only rows whose bucket_display_name
     * equals this value.
     */
    private String bucketName = null;
    private ViewSwitcher viewSwitcher;
    /**
     * Passed to both adapters; ListViewAdapter uses it to pick the WhatsApp placeholder drawable.
     */
    private boolean isWhatsApp = false;

    /**
     * Retaining the instance keeps mView and both adapters alive across configuration changes,
     * which is why onCreateView can reuse mView instead of inflating again.
     */
    public ImageFragment() {
        setRetainInstance(true);
    }

    /**
     * Same retained setup as the no-argument constructor, plus the bucket filter and the WhatsApp
     * flag used when building adapters.
     */
    public ImageFragment(String bucketName, boolean whatsApp) {
        this.bucketName = bucketName;
        isWhatsApp = whatsApp;
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // The cast fails for a host that does not implement the interface, and the rethrow
            // names that activity in the message.
            mCallback = (OnImageSelectedListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement OnImageSelectedListener");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Switches the ViewSwitcher between grid and list through FileUtils, based on the menu item.
     */
    public void changeView(MenuItem item) {

        System.out.println("<<<checking ImageFragment.changeView() ");

        FileUtils.changeView(viewSwitcher, item);

    }

    /**
     * Null until the first onCreateView, so showFullAd shows nothing before then; replaced on
     * every onCreateView.
     */
    private AdsHandler aHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and runs the query; later calls reuse the retained view and
        // list.
        if (mView == null) {

            mView = inflater.inflate(R.layout.view_grid_layout_media_chooser, container, false);

            viewSwitcher = (ViewSwitcher) mView.findViewById(R.id.viewSwitcher);
            ((MediaActivity) getActivity()).btn_switchview.setSelected(FileUtils.selectView(viewSwitcher));
            mImageListView = (ListView) mView.findViewById(R.id.listViewFromMediaChooser);
            mImageGridView = (GridView) mView.findViewById(R.id.gridViewFromMediaChooser);

            if (bucketName != null)
                initPhoneImages(bucketName);
            else
                initPhoneImages();

        } else {

            // A retained view still attached to the old container must be detached, because
            // Android throws IllegalStateException when a view that already has a parent is added
            // again.
            if (mView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mView.getParent();
                parent.removeView(mView);
            }

            // The adapter stays null when the first query found no rows, so the empty toast is
            // shown again on every recreation.
            if(mImageGridAdapter == null || mImageGridAdapter.getCount() == 0) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_media_file_available),
                        Toast.LENGTH_SHORT).show();
            }
        }
        doEngineWork();
        return mView;
    }

    public void initPhoneImages(String bucketName) {
        try {
            // The bucket name is bound as an argument rather than pasted into the SQL, so quotes
            // in it cannot break the selection.
            String selection = "bucket_display_name = ?";
            mImageCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DataManager.projectionImage,
                    selection, new String[]{bucketName}, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            // Any exception from the query or from reading columns in setAdapter lands in the
            // catch below and shows the no-media toast.
            setAdapter(mImageCursor);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getActivity().getString(R.string.no_media_file_available),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void initPhoneImages() {
        try {
            // No selection or arguments, so every image row is returned, newest DATE_TAKEN first.
            mImageCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    DataManager.projectionImage, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            setAdapter(mImageCursor);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getActivity().getString(R.string.no_media_file_available),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads every cursor row into a MediaModel (path, size in bytes, date_added), keeps only those
     * whose file exists on disk, and binds the result to both views; listeners are installed even
     * when there are no rows.
     */
    private void setAdapter(Cursor images) {

        if (images.getCount() > 0) {
            mGalleryModelList = new ArrayList<>();
            for (int i = 0; i < images.getCount(); i++) {
                images.moveToPosition(i);
                MediaModel obj_model = new MediaModel(images.getString(images.getColumnIndex(MediaStore.Files.FileColumns.DATA)).toString(), false);
                // getColumnIndexOrThrow throws if SIZE is not in DataManager.projectionImage, and
                // the caller's catch turns that into the no-media toast.
                obj_model.size = images.getLong(images.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                // MediaStore stores date_added in seconds; for example 1500000000 becomes
                // 1500000000000 milliseconds for the adapters' date text.
                obj_model.date_added = images.getLong(images.getColumnIndex("date_added")) * 1000L;
                // Rows left in MediaStore for files that no longer exist are dropped, so list
                // positions match only files that are present.
                if (new File(obj_model.url).exists()) {
                    mGalleryModelList.add(obj_model);
                }
            }

            // Both adapters wrap the same list object, so a status flag set through one is visible
            // in the other.
            mImageGridAdapter = new GridViewAdapter(getActivity(), 0, mGalleryModelList, false, isWhatsApp);
            mImageListAdapter = new ListViewAdapter(getActivity(), 0, mGalleryModelList, false, isWhatsApp);

            mImageGridView.setAdapter(mImageGridAdapter);
            mImageListView.setAdapter(mImageListAdapter);

            ((MediaActivity) getActivity()).setAllMediaFiles(mGalleryModelList);
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.no_media_file_available),
                    Toast.LENGTH_SHORT).show();
        }
        // The rows are all read into mGalleryModelList, so the cursor is done with.
        images.close();

        // A long press enters selection mode: it hides the switch-view button, shows checkboxes,
        // swaps the tap listener to imageselectclick and selects the pressed item; returning true
        // consumes the press so no tap follows it.
        mImageGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // call switch view only in MediaActivity.java class
                ((MediaActivity) getActivity()).btn_switchview.setVisibility(View.INVISIBLE);

                GridViewAdapter adapter = (GridViewAdapter) parent.getAdapter();
                adapter.viewCheckbox = true;
                adapter.notifyDataSetChanged();

                mImageGridView.setOnItemClickListener(imageselectclick);
                imageclick(adapter.getItem(position));
                return true;
            }
        });
        mImageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // call switch view only in MediaActivity.java class
                ((MediaActivity) getActivity()).btn_switchview.setVisibility(View.INVISIBLE);

                ListViewAdapter adapter = (ListViewAdapter) parent.getAdapter();
                adapter.viewCheckbox = true;
                adapter.notifyDataSetChanged();

                mImageListView.setOnItemClickListener(imageselectclick);
                imageclick(adapter.getItem(position));
                return true;
            }
        });

        // Outside selection mode a tap opens the viewer; onBackPressed puts this listener back.
        mImageGridView.setOnItemClickListener(imageviewclick);
        mImageListView.setOnItemClickListener(imageviewclick);
    }

    /**
     * Only the adapter for the current view mode leaves selection mode; the status reset still
     * reaches the other adapter through the shared list. No path stays selected.
     */
    public void onBackPressed() {

        mSelectedItems.clear();
        // The shown view's adapter is picked through FileUtils.isGridView, the same flag
        // imageclick and the delete methods read.
        if (FileUtils.isGridView) {
            mImageGridAdapter.viewCheckbox = false;
            mImageGridAdapter.notifyDataSetChanged();
            mImageGridView.setOnItemClickListener(imageviewclick);

            for (int i = 0; i < mImageGridAdapter.getCount(); i++) {
                mImageGridAdapter.getItem(i).status = false;
            }
            mImageGridAdapter.notifyDataSetChanged();

        } else {
            mImageListAdapter.viewCheckbox = false;
            mImageListAdapter.notifyDataSetChanged();

            mImageListView.setOnItemClickListener(imageviewclick);

            for (int i = 0; i < mImageListAdapter.getCount(); i++) {
                mImageListAdapter.getItem(i).status = false;
            }
            mImageListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 comes from imageviewclick; the viewer returns the index to scroll to in
        // "leftpos", with 0 used when the extra is absent.
        if (data != null) {
            switch (requestCode) {
                case 101:
                    if (resultCode == Activity.RESULT_OK) {
                        int position = data.getIntExtra("leftpos", 0);

                        if (FileUtils.isGridView)
                            mImageGridView.smoothScrollToPosition(position);
                        else
                            mImageListView.smoothScrollToPosition(position);
                    }
                    break;
            }
        }
    }

    /**
     * Data.getInstance() is handed the whole list and only its index travels in the Intent as
     * "selectedindex"; the view's position is the list index because the adapters read this list
     * directly.
     */
    private AdapterView.OnItemClickListener imageviewclick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            showFullAd();
            Data.getInstance().setMediaList(mGalleryModelList);
            startActivityForResult(new Intent(getActivity(), ZoomCollageActivity.class).putExtra("selectedindex", position), 101);
        }
    };

    /**
     * Installed only in selection mode; the adapter class is cast by the current view mode before
     * toggling the tapped model.
     */
    private AdapterView.OnItemClickListener imageselectclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            MediaModel model;
            if (FileUtils.isGridView) {
                GridViewAdapter adapter = ((GridViewAdapter) parent.getAdapter());
                model = adapter.getItem(position);
            } else {
                ListViewAdapter adapter = ((ListViewAdapter) parent.getAdapter());
                model = adapter.getItem(position);
            }
            imageclick(model);
        }
    };

    /**
     * Toggles one model. Turning it on passes two checks first: a nonzero result from
     * checkMediaFileSize rejects the file with a size toast, and a count already at
     * MAX_MEDIA_LIMIT rejects it with a limit toast. Turning it off skips both, so with limit 5
     * and 5 chosen a new pick is refused but a deselect drops the count to 4.
     */
    private void imageclick(MediaModel model) {

        if (!model.status) {

            if (MediaChooserConstants.checkMediaFileSize(new File(model.url), false) != 0) {
                Toast.makeText(getActivity(), getActivity().getResources()
                        .getString(R.string.file_size_exeeded) + "  " + MediaChooserConstants.SELECTED_IMAGE_SIZE_IN_MB + " " + getActivity().getResources().getString(R.string.mb), Toast.LENGTH_SHORT).show();
                return;
            }
            if (MediaChooserConstants.MAX_MEDIA_LIMIT == MediaChooserConstants.SELECTED_MEDIA_COUNT) {
                // Picks the singular or plural word for the limit message; a limit of 1 prints
                // "file", 2 or more prints "files".
                if ((MediaChooserConstants.SELECTED_MEDIA_COUNT) < 2) {
                    Toast.makeText(getActivity(), getActivity().getResources()
                                    .getString(R.string.max_limit_file) + "  " + MediaChooserConstants.SELECTED_MEDIA_COUNT + " " + getActivity().getResources().getString(R.string.file)
                            , Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources()
                            .getString(R.string.max_limit_file) + "  " + MediaChooserConstants.SELECTED_MEDIA_COUNT + " " + getActivity().getResources().getString(R.string.files), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        // The flag lives on the shared model, so the refresh below redraws the checkmark in
        // whichever view is shown.
        model.status = !model.status;

        if (FileUtils.isGridView)
            mImageGridAdapter.notifyDataSetChanged();
        else
            mImageListAdapter.notifyDataSetChanged();

        if (model.status) {
            mSelectedItems.add(model.url);
            // SELECTED_MEDIA_COUNT is static and shared across the chooser, so it goes up or down
            // by one per toggle rather than being set from this fragment's list.
            MediaChooserConstants.SELECTED_MEDIA_COUNT++;
        } else {
            mSelectedItems.remove(model.url.trim());
            MediaChooserConstants.SELECTED_MEDIA_COUNT--;
        }

        ((MediaActivity) getActivity()).startSelection(model);

        // The result Intent is rebuilt on every toggle, so whenever the activity finishes its
        // result already holds the current paths under "list".
        if (mCallback != null) {
            mCallback.onImageSelected(mSelectedItems.size());
            Intent intent = new Intent();
            intent.putStringArrayListExtra("list", mSelectedItems);

            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * For each path, removes the first model whose File equals it; the break after remove is
     * needed because the for-each iterator would throw ConcurrentModificationException on its next
     * step. Only the shown view's adapter is given the changed list.
     */
    public void deleteView(HashSet<File> paths) {
        System.out.println("<<<checking BucketImageFragment.deleteView()0 " + paths.size());

        for (File path : paths) {
            System.out.println("<<<checking BucketImageFragment.deleteView()1 " + path.getAbsolutePath());
            for (MediaModel model : mGalleryModelList) {
                System.out.println("<<<checking BucketImageFragment.deleteView() " + path + " " + new File(model.url));
                System.out.println("<<<checking BucketImageFragment.deleteView() " + new File(model.url).getAbsolutePath());
                if (path.equals(new File(model.url))) {
                    System.out.println("<<<checking BucketImageFragment.deleteView() " + model);
                    mGalleryModelList.remove(model);
                    break;
                }
            }
            System.out.println("<<<checking BucketImageFragment.deleteView()2 ");
        }
        if (FileUtils.isGridView)
            mImageGridAdapter.updateList(mGalleryModelList);
        else
            mImageListAdapter.updateList(mGalleryModelList);
    }

    /**
     * Removes moved files from the list in the same way as deleteView, then refreshes only the
     * adapter of the current view mode.
     */
    public void fileMoved(Set<File> files) {
        System.out.println("<<<checking BucketImageFragment.deleteView()0 " + files.size());

        for (File path : files) {
            System.out.println("<<<checking BucketImageFragment.deleteView()1 " + path.getAbsolutePath());
            for (MediaModel model : mGalleryModelList) {
                System.out.println("<<<checking BucketImageFragment.deleteView() " + path + " " + new File(model.url));
                System.out.println("<<<checking BucketImageFragment.deleteView() " + new File(model.url).getAbsolutePath());
                if (path.equals(new File(model.url))) {
                    System.out.println("<<<checking BucketImageFragment.deleteView() " + model);
                    mGalleryModelList.remove(model);
                    break;
                }
            }
            System.out.println("<<<checking BucketImageFragment.deleteView()2 ");
        }

        if (FileUtils.isGridView)
            mImageGridAdapter.updateList(mGalleryModelList);
        else
            mImageListAdapter.updateList(mGalleryModelList);
    }

    /**
     * Renames the model at a list position in place: the directory part up to and including the
     * last slash is kept, the new name is appended, and the shown adapter is refreshed.
     */
    public void updateFileName(int position, String newName) {
        String url = mGalleryModelList.get(position).url;
        String newUrl = url.substring(0, url.lastIndexOf("/") + 1);
        newUrl = newUrl + newName + "." + MimeTypeMap.getFileExtensionFromUrl(newUrl);
        newUrl = newUrl.substring(0, newUrl.length() - 1);
        mGalleryModelList.get(position).url = newUrl;

        if (FileUtils.isGridView)
            mImageGridAdapter.updateList(mGalleryModelList);
        else
            mImageListAdapter.updateList(mGalleryModelList);
    }

    /**
     * Select all/Deselect all
     */
    public void refreshAdapter(boolean status) {
        // Flags are set on the shared list; mSelectedItems and SELECTED_MEDIA_COUNT follow them.
        if (FileUtils.isGridView)
            mImageGridAdapter.selectAll(status);
        else
            mImageListAdapter.selectAll(status);
        // Rebuilt from the shared list after the flags are set; with 12 images, select all gives
        // 12 paths and a count of 12, and deselect all gives an empty list and a count of 0.
        mSelectedItems.clear();
        if (status)
            for (MediaModel model : mGalleryModelList)
                mSelectedItems.add(model.url);
        MediaChooserConstants.SELECTED_MEDIA_COUNT = mSelectedItems.size();
    }

    /**
     * Returns the live field, so later toggles change the list the caller holds.
     */
    public ArrayList<String> getSelectedImageList() {
        return mSelectedItems;
    }

    /**
     * The count passed is the size of mSelectedItems after the toggle.
     */
    public interface OnImageSelectedListener {
        public void onImageSelected(int count);
    }

    /**
     * Shows the full-screen ad only when the network is up and doEngineWork has already built the
     * handler.
     */
    private void showFullAd() {
        if (FileUtils.isNetworkConnected(getActivity())) {
            if (aHandler != null)
                aHandler.showAds(AdsType.FULL_ADS_NAVIGATION, null);
        }
    }

    private void doEngineWork() {
        aHandler = new AdsHandler(getContext());
    }
}
