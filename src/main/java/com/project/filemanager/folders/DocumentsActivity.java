/*
 * Hosts two pages in a ViewPager, a documents page at index 0 and a text page at index 1, or two
 * NoDataFragment pages when the intent's no_data extra is true. The two tabs move the pager, and
 * page scrolling restyles the tabs. Grid/list switching, selection and the action-mode callbacks
 * reach the pages through fragmentslist; the callbacks edit the shared Data lists, after which
 * both pages are redrawn. FileUtils.isGridView is static, so one value governs both pages.
 */
package com.project.filemanager.folders;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.filemanager.custom.Data;
import com.project.filemanager.custom.MediaData;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.AdsType;

public class DocumentsActivity extends AppActionBar implements View.OnClickListener{
    private ViewPager vpager;
    private LinearLayout tab_archived, tab_installed;
    private TextView txt_installed, txt_archived;
    /**
     * Only looked up when there is data; with no_data it stays null and the switch branch of
     * onClick cannot match.
     */
    protected ImageButton btn_switchview;
    private View archived_selector, installed_selector;
    /**
     * When true the pages are NoDataFragment, so the menu's change-view breaks out before casting
     * them to DocTextFragment.
     */
    private boolean nodata;
    private AdsHandler aHandler;
    public List<Fragment> fragmentslist=new ArrayList<Fragment>();
    private TabsAdapter tabsAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            String type = getIntent().getStringExtra("page_type");
            setAppActionBar(type);

        setContentView(R.layout.custom_documents_layout);
        nodata = getIntent().getBooleanExtra("no_data", false);
        vpager = (ViewPager) findViewById(R.id.vpager);
        tab_archived = (LinearLayout) findViewById(R.id.tab_archived);
        tab_installed = (LinearLayout) findViewById(R.id.tab_installed);
        txt_installed = (TextView) findViewById(R.id.txt_installed);
        txt_archived = (TextView) findViewById(R.id.txt_archived);
        archived_selector =  findViewById(R.id.archived_selector);
        installed_selector =  findViewById(R.id.installed_selector);

        tab_archived.setOnClickListener(this);
        tab_installed.setOnClickListener(this);

        vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while dragging, with the leftmost visible page, so the tab
                // styling follows the swipe; tab_installed maps to page 0 and tab_archived to page
                // 1.
                if (position == 0)
                    activateInstall();
                else if (position == 1)
                    activateArchived();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        if (!nodata) {
        btn_switchview=(ImageButton)findViewById(R.id.btn_switchview);
        btn_switchview.setOnClickListener(this);
        fragmentslist.add(new DocTextFragment(true));
        fragmentslist.add(new DocTextFragment(false));
        setAllDOCTEXTFiles();
        }
        else {
            fragmentslist.add(new NoDataFragment());
            fragmentslist.add(new NoDataFragment());
        }
        tabsAdapter = new TabsAdapter(getSupportFragmentManager(), fragmentslist);
        vpager.setAdapter(tabsAdapter);
    }
    private class TabsAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;
        public TabsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /** After a restart the pages are the ones the framework made again; the list takes them. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The list is the activity's fragmentslist itself, passed by reference in the
            // constructor, so this write also updates what activateSelection and the other callers
            // reach.
            fragments.set(position, fragment);
            return fragment;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.newmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_changeView:
                if (nodata)
                    break;
                showFullAd();
                // Set while isGridView still holds the old mode: true gives the grid icon, false
                // the list icon.
                if (FileUtils.isGridView)
                    item.setIcon(R.drawable.asus_ic_grid_view_click);
                else
                    item.setIcon(R.drawable.asus_ic_list_view_click);
                ((DocTextFragment)tabsAdapter.fragments.get(0)).changeView();
                ((DocTextFragment)tabsAdapter.fragments.get(1)).changeView();
                FileUtils.isGridView = !FileUtils.isGridView;
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // List mode sets the grid icon; grid mode keeps the icon from the menu resource.
        if (!FileUtils.isGridView)
            menu.findItem(R.id.menu_changeView).setIcon(R.drawable.asus_ic_grid_view_click);

        return super.onPrepareOptionsMenu(menu);
    }

    private void activateInstall() {
        txt_installed.setTypeface(Typeface.DEFAULT_BOLD);
        installed_selector.setVisibility(View.VISIBLE);
        archived_selector.setVisibility(View.GONE);
        txt_archived.setTypeface(Typeface.DEFAULT);

    }

    private void activateArchived() {
        txt_archived.setTypeface(Typeface.DEFAULT_BOLD);
        archived_selector.setVisibility(View.VISIBLE);
        installed_selector.setVisibility(View.GONE);
        txt_installed.setTypeface(Typeface.DEFAULT);
    }
    @Override
    public void onClick(View v) {

        if (v == tab_installed) {
            vpager.setCurrentItem(0);
        }
        else if (v==tab_archived){
            vpager.setCurrentItem(1);
        }else if (v==btn_switchview){
            // As the menu's change-view: both pages switch before the flag flips.
            ((DocTextFragment)fragmentslist.get(0)).changeView();
            ((DocTextFragment)fragmentslist.get(1)).changeView();
            FileUtils.isGridView = !FileUtils.isGridView;
            // The button's selected state mirrors the flag after it flips.
            btn_switchview.setSelected(FileUtils.isGridView);
        }
    }

    /**
     * Both pages enter select mode together, each only in the view it now shows.
     */
    public void activateSelection() {
        ((DocTextFragment)fragmentslist.get(0)).activateSelectListener();
        ((DocTextFragment)fragmentslist.get(1)).activateSelectListener();
    }

    /**
     * Ending the action mode resets both pages and clears their item statuses.
     */
    @Override
    public void onDestroyActionMode() {
        ((DocTextFragment)fragmentslist.get(0)).onBackPress();
        ((DocTextFragment)fragmentslist.get(1)).onBackPress();
    }

    @Override
    public void onFileMoved(Set<File> files) {
        removeView(files);
    }

    @Override
    public void onFileCopied(Set<File> files) {
    }

    @Override
    public void onFileExtract(File extractedDir) {
    }

    /** pos counts the documents first, then the text files, as setAllDOCTEXTFiles lists them. */
    @Override
    public void onFileRename(int pos, String newName) {
        List<MediaData> docs = Data.getInstance().getList();
        // Example: with 3 documents, pos 2 is the third document and pos 4 is index 1 of the text
        // list.
        MediaData item = pos < docs.size() ? docs.get(pos) : Data.getInstance().getTextList().get(pos - docs.size());
        // Only the last name changes: dir/a.txt renamed to b.txt becomes dir/b.txt in the same
        // folder.
        item.mediaPath = new File(new File(item.getMediaPath()).getParentFile(), newName).getPath();
        refreshPages();
    }

    @Override
    public void onFileDelete(HashSet<File> files) {
        removeView(files);
    }

    /** Drops the rows of the given files from both lists. */
    private void removeView(Set<File> files) {
        // A row goes when a File built from its media path equals one in the set, so paths must
        // match as strings; removing through the iterator allows deleting rows during the loop
        // without ConcurrentModificationException.
        for (List<MediaData> list : Arrays.asList(Data.getInstance().getList(), Data.getInstance().getTextList())) {
            for (Iterator<MediaData> rows = list.iterator(); rows.hasNext(); ) {
                if (files.contains(new File(rows.next().getMediaPath())))
                    rows.remove();
            }
        }
        // Called once after both lists are pruned, so each page redraws once.
        refreshPages();
    }

    /** Redraws both pages and gives the action mode the files now listed. */
    private void refreshPages() {
        ((DocTextFragment) fragmentslist.get(0)).onSelectAll();
        ((DocTextFragment) fragmentslist.get(1)).onSelectAll();
        setAllDOCTEXTFiles();
    }

    @Override
    public void onSelectUnselect(boolean selectAll) {
        // Every item in both lists gets the same status, including the page not on screen; the
        // pages are then only redrawn.
        for (MediaData item : Data.getInstance().getList()) {
            item.setStatus(selectAll);
        }
        for (MediaData item : Data.getInstance().getTextList()) {
            item.setStatus(selectAll);
        }
        ((DocTextFragment) fragmentslist.get(0)).onSelectAll();
        ((DocTextFragment) fragmentslist.get(1)).onSelectAll();
    }
    /** Shows a full-screen ad when the network is connected. */

    private void showFullAd(){
        // The handler is made on first use and kept for later calls.
        if(aHandler==null) {
            aHandler = new AdsHandler(this);
        }
        if(FileUtils.isNetworkConnected(this) && aHandler !=null) {
            aHandler.showAds(AdsType.FULL_ADS_NAVIGATION,null);
        }
    }
}
