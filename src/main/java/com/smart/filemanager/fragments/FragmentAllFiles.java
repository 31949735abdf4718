/*
 * Builds the category list of the All Files tab and opens a category's screen once its files are
 * loaded. Rows follow PAGES, and one last row shows the free and total space of external storage
 * and opens that root through Dashboard.showFragment. A category tap runs FetchData with the
 * matching page number. Its callback fills the Data singleton with both lists before starting the
 * screen: DocumentsActivity for documents, MediaActivity for images, videos and WhatsApp, and
 * DataActivity for the rest.
 */
package com.smart.filemanager.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.project.filemanager.custom.Data;
import com.project.filemanager.custom.MediaConstants;
import com.project.filemanager.custom.MediaData;
import com.project.filemanager.folders.Dashboard;
import com.project.filemanager.folders.DataActivity;
import com.project.filemanager.folders.DocumentsActivity;
import com.project.filemanager.folders.FetchData;
import com.project.filemanager.folders.MediaActivity;
import com.smart.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "All Files" tab: one row per category, then the storage root. A category row loads its
 * files through FetchData into Data and opens the screen that lists them.
 */
public class FragmentAllFiles extends Fragment {

    /**
     * Row order of the list; PAGE_NUMBERS must keep the same length and order, e.g. row 1,
     * PAGE_VIDEOS, runs FetchData page 3.
     */
    private static final String[] PAGES = {MediaConstants.PAGE_IMAGES, MediaConstants.PAGE_VIDEOS,
            MediaConstants.PAGE_MUSIC, MediaConstants.PAGE_DOCUMENTS, MediaConstants.PAGE_APPS,
            MediaConstants.PAGE_DOWNLOADS, MediaConstants.PAGE_COMPRESSED, MediaConstants.PAGE_PDF,
            MediaConstants.PAGE_WHATSAPP};
    /** FetchData's page number of each entry of PAGES. */
    private static final int[] PAGE_NUMBERS = {1, 3, 2, 5, 4, 6, 10, 8, 7};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView categories = (ListView) inflater.inflate(R.layout.fragment_all_files, container, false);
        final File root = Environment.getExternalStorageDirectory();
        // The cast ties this fragment to a Dashboard host; any other host throws
        // ClassCastException.
        Dashboard dashboard = (Dashboard) getActivity();
        List<String> rows = new ArrayList<>(Arrays.asList(PAGES));
        rows.add(getString(R.string.internal_storage_s_s, dashboard.getAsString(root.getFreeSpace()),
                dashboard.getAsString(root.getTotalSpace())));
        categories.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position past PAGES is the storage row, which is appended last.
                if (position < PAGES.length)
                    openCategory(PAGES[position], PAGE_NUMBERS[position]);
                else
                    ((Dashboard) getActivity()).showFragment(root.getPath());
            }
        });
        return categories;
    }

    private void openCategory(final String page, int pageNum) {
        new FetchData(getActivity(), new FetchData.IProgressUpdate() {
            @Override
            public void onUpdate(int pageNum, List<MediaData> list, String pageType, List<MediaData> textList) {
                // The callback can arrive after the fragment has left its activity; the result is
                // then dropped, since there is no context to start a screen from.
                if (getActivity() == null)
                    return;
                Data.getInstance().setList(list);
                Data.getInstance().setTextList(textList);
                Class<?> screen = DataActivity.class;
                if (page.equals(MediaConstants.PAGE_DOCUMENTS))
                    screen = DocumentsActivity.class;
                else if (page.equals(MediaConstants.PAGE_IMAGES) || page.equals(MediaConstants.PAGE_VIDEOS)
                        || page.equals(MediaConstants.PAGE_WHATSAPP))
                    screen = MediaActivity.class;
                Intent intent = new Intent(getActivity(), screen);
                intent.putExtra(MediaConstants.PAGE_TYPE, page);
                // True only when the main list is empty and the text list is null or empty; an
                // empty main list with one text entry still counts as data.
                intent.putExtra(Dashboard.NO_DATA, list.isEmpty() && (textList == null || textList.isEmpty()));
                startActivity(intent);
            }
        }).execute(pageNum);
    }
}
