/*
 * Supplies an empty-state page: a fragment whose whole view is one centered TextView showing the
 * no-files label.
 */
package com.project.filemanager.folders;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.filemanager.R;

/**
 * A DocumentsActivity page when the category has no files: only the empty-state text.
 */
public class NoDataFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code instead of inflated, so the inflater and container go unused; the returned
        // TextView becomes the fragment's entire layout.
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.label_no_files_found);
        return text;
    }
}
