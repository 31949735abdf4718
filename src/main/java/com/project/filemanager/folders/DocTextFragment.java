/*
 * Shows one list from the shared Data singleton, the documents when isDOC is true and the text
 * files otherwise, in both a ListView and a GridView held by a ViewSwitcher. Both views use the
 * same listeners, their adapters are built from that same Data list, and the listeners look each
 * row position up in it. A tap opens the file in another app, while a long press puts both pages
 * of DocumentsActivity into select mode and toggles the item. The activity then drives mode
 * changes through changeView, onSelectAll and onBackPress, each reading the static
 * FileUtils.isGridView to pick the view it acts on.
 */
package com.project.filemanager.folders;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.project.filemanager.custom.Data;
import com.project.filemanager.custom.GridAdapter;
import com.project.filemanager.custom.ListAdapter;
import com.project.filemanager.custom.MediaData;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.io.File;
import java.util.ArrayList;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

public class DocTextFragment extends Fragment {
    /**
     * Paths of items toggled on here: added when an item becomes selected, removed when it is
     * toggled off.
     */
    private ArrayList<String> mSelectedItems=new ArrayList<>();
    private GridView grid;
    private ViewSwitcher viewswitcher;
    private boolean isDOC;
    private ListAdapter adapter;
    private GridAdapter gridAdapter;
    private ListView list;
    private AdsHandler aHandler;

    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showFullAd();
            MediaData item;
            if (isDOC)
                item = Data.getInstance().getList().get(position);
            else
                item= Data.getInstance().getTextList().get(position);
            openFile(item.getMediaPath(),item.getMediaMimeType());
        }
    };
    /**
     * Returning true consumes the long press, so the tap listener does not also open the file.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener=new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            MediaData item;
            if (isDOC)
             item = Data.getInstance().getList().get(position);
            else
                item= Data.getInstance().getTextList().get(position);
            ((DocumentsActivity)getActivity()).activateSelection();
            // By now the activity has switched both pages to itemselectListener, so later taps
            // toggle items instead of opening them.
            selectFile(item);
            return true;
        }
    };
    /**
     * Installed by activateSelectListener and swapped back out by onBackPress.
     */
    private AdapterView.OnItemClickListener itemselectListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MediaData item;
            if (isDOC)
                item = Data.getInstance().getList().get(position);
            else
                item= Data.getInstance().getTextList().get(position);
            selectFile(item);
        }
    };
    /** For the framework, which makes the fragment again after a restart from its arguments. */
    public DocTextFragment() {
    }

    public DocTextFragment(boolean isDOC){
     this.isDOC=isDOC;
     Bundle arguments = new Bundle();
     // The flag is kept in the arguments because the empty constructor leaves it false after a
     // restart; onAttach reads it back from here.
     arguments.putBoolean("isDOC", isDOC);
     setArguments(arguments);
    }

    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isDOC = getArguments().getBoolean("isDOC");
        if (isDOC) {
            adapter = new ListAdapter(activity, Data.getInstance().getList());
            gridAdapter=new GridAdapter(activity, Data.getInstance().getList());
        }
        else {
            adapter = new ListAdapter(activity, Data.getInstance().getTextList());
            gridAdapter=new GridAdapter(activity, Data.getInstance().getTextList());
        }
    }

    /**
     * The direction comes from isGridView before the caller toggles it, so the flag still names
     * the view being left.
     */
    protected void changeView() {
        if(FileUtils.isGridView) {
            viewswitcher.showNext();
        }else {
            viewswitcher.showPrevious();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.doctextlayout, null);
        list =(ListView) rootView.findViewById(R.id.list);
        viewswitcher = (ViewSwitcher) rootView.findViewById(R.id.viewswitcher);
        ((DocumentsActivity)getActivity()).btn_switchview.setSelected(FileUtils.selectView(viewswitcher));
        grid = (GridView) rootView.findViewById(R.id.gridview);

        list.setOnItemClickListener(itemClickListener);
        grid.setOnItemClickListener(itemClickListener);
        list.setOnItemLongClickListener(itemLongClickListener);
        grid.setOnItemLongClickListener(itemLongClickListener);
        list.setAdapter(adapter);
        grid.setAdapter(gridAdapter);
        doEngineWork();
        return rootView;
    }

    /**
     * Only the view now shown enters select mode; the hidden one still opens files on tap.
     */
    public void activateSelectListener() {
        if (FileUtils.isGridView)
            grid.setOnItemClickListener(itemselectListener);
        else
            list.setOnItemClickListener(itemselectListener);

    }

    private void selectFile(MediaData item) {
        item.setStatus(!item.getStatus());
        if (FileUtils.isGridView)
            gridAdapter.notifyDataSetChanged();
        else
        adapter.notifyDataSetChanged();
        // Example: an unselected item tapped becomes true, its path is added and the activity is
        // told the file is selected; a second tap reverses all three.
        if (item.getStatus()){
        mSelectedItems.add(item.getMediaPath().toString());}
        else
            mSelectedItems.remove(item.getMediaPath().toString().trim());
        ((DocumentsActivity)getActivity()).setFileSelected(new File(item.getMediaPath()),item.getStatus());
    }

    /**
     * Leaves select mode only in the view now shown: hides its checkboxes, restores open-on-tap
     * and clears the status of each of its items.
     */
    public void onBackPress() {
        if (FileUtils.isGridView) {
            gridAdapter.viewCheckbox = false;
            gridAdapter.notifyDataSetChanged();
            grid.setOnItemClickListener(itemClickListener);
            for (int i = 0; i < gridAdapter.getCount(); i++) {
                gridAdapter.getItem(i).setStatus(false);
            }
        }else {
            adapter.viewCheckbox = false;
            adapter.notifyDataSetChanged();
            list.setOnItemClickListener(itemClickListener);
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getItem(i).setStatus(false);
            }
        }
    }

    /**
     * Only redraws; the activity sets the statuses or prunes the lists before calling this.
     */
    public void onSelectAll() {
        if (FileUtils.isGridView)
            gridAdapter.notifyDataSetChanged();
        else
            adapter.notifyDataSetChanged();
    }
    private void openFile(String url,String mimeType){
        try {
            File f=new File(url);
            Intent intent=new Intent(android.content.Intent.ACTION_VIEW);
            // The file goes out as a file URI with its stored MIME type; if no installed app takes
            // that pair, startActivity throws ActivityNotFoundException, which is caught and shown
            // as a toast.
            intent.setDataAndType(Uri.fromFile(f),mimeType);
            startActivity(intent);
        } catch (ActivityNotFoundException a){
            Toast.makeText(getActivity(), "Oops! No Applications found to open this file", Toast.LENGTH_SHORT).show();
        }
    }

    private void doEngineWork() {
        this.aHandler = new AdsHandler(getContext());
    }
    /**
     * Does nothing while offline or before onCreateView has made the handler.
     */
    private void showFullAd() {
        if ((FileUtils.isNetworkConnected(getActivity())) && (this.aHandler != null)) {
           this.aHandler.showAds(AdsType.FULL_ADS_NAVIGATION, null);
        }
    }
}
