/*
 * Binds File objects, from a list or an array, to rows of the layout given to the constructor.
 * getView reuses the recycled row when there is one and otherwise inflates a new one. It then
 * reads the row's holder back from its tag, writes the file name into R.id.txtFileName and has
 * FileIconResolver set R.id.imgFileIcon.
 */
package com.project.filemanager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.utils.FileIconResolver;
import com.project.utils.ViewHolder;
import com.smart.filemanager.R;

import java.io.File;
import java.util.List;

/**
 * File rows: inflates the row layout, shows the file's icon and name, and sets a ViewHolder as
 * the row's tag.
 */
public class BaseFileAdapter extends ArrayAdapter<File> {

    /**
     * The row layout must contain a txtFileName TextView and an imgFileIcon ImageView, because
     * getView casts both without checking.
     */
    private final int resource;
    private final FileIconResolver fileIconResolver;

    public BaseFileAdapter(Activity context, int resource, List<File> objects, FileIconResolver fileIconResolver) {
        super(context, resource, objects);
        this.resource = resource;
        this.fileIconResolver = fileIconResolver;
    }

    public BaseFileAdapter(Activity context, int resource, File[] objects, FileIconResolver fileIconResolver) {
        super(context, resource, objects);
        this.resource = resource;
        this.fileIconResolver = fileIconResolver;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Passing parent with attachToRoot false gives the row its layout params; the list adds
        // the row itself.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        File file = getItem(position);
        ((TextView) holder.getViewById(R.id.txtFileName)).setText(file.getName());
        // The name and icon are reset on every call, because a recycled row still shows the file
        // it last held.
        fileIconResolver.setIcon((ImageView) holder.getViewById(R.id.imgFileIcon), file);
        return view;
    }
}
