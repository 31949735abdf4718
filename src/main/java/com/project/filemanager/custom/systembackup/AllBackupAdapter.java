/*
 * Lists the XML backup files of one kind, found by their name prefix in the backup folder from
 * AppPreference, and sorted by descending path. mCheckStates runs in parallel to files and is
 * rebuilt, all unchecked, at every change through changed(). changed() also redraws the list and
 * reports the new count to the context, which must implement onCountComplete. Each row shows the
 * name, the modification date and a selector that is visible when its position is checked.
 */
package com.project.filemanager.custom.systembackup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.filemanager.custom.appbackup.Utility;
import com.project.filemanager.custom.systembackup.exporter.Exporter;
import com.smart.filemanager.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The backup files of one kind in the backup folder, newest first. Every change of the list is
 * reported to the context through onCountComplete.
 */
public class AllBackupAdapter extends BaseAdapter {
    /**
     * Index i holds the checked state of files.get(i); it is replaced whenever files changes, so
     * the two sizes always match.
     */
    public boolean[] mCheckStates;
    public List<File> files;
    public boolean isSelectorEnabled;
    private final Context context;
    private final int id;

    public AllBackupAdapter(Context ctx, int nameid, int id) {
        this.context = ctx;
        this.id = id;
        reset();
    }

    /** Re-reads the files named "NAME_time.xml" of this kind; the time in the name sorts them. */
    public void reset() {
        // Example: id 3 gives the prefix smsmessages_, which matches smsmessages_123.xml.
        final String prefix = Exporter.getName(id) + "_";
        File[] found = new File(AppPreference.getInstance(context).getStorageLocation()).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(prefix) && name.endsWith(".xml");
            }
        });
        // listFiles returns null when the folder is missing or unreadable, which here becomes an
        // empty list.
        files = new ArrayList<>(found == null ? Collections.<File>emptyList() : Arrays.asList(found));
        // File order is path order. With a shared prefix and time digits of equal length, the
        // larger time sorts first.
        Collections.sort(files, Collections.reverseOrder());
        changed();
    }

    public void remove(Collection<File> removed) {
        // Removal uses File.equals, so it matches by path.
        files.removeAll(removed);
        changed();
    }

    private void changed() {
        mCheckStates = new boolean[files.size()];
        notifyDataSetChanged();
        ((onCountComplete) context).onFilesCounterChange(files.size());
    }

    public void fillCheckbox(boolean check) {
        // Sets the same value in every position; it does not change the list.
        Arrays.fill(mCheckStates, check);
        notifyDataSetChanged();
    }

    public void enableSelector(boolean enable) {
        isSelectorEnabled = enable;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllBackupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.allbackup_row, parent, false);
            holder = new AllBackupHolder();
            holder.name = (TextView) convertView.findViewById(R.id.backup_name);
            holder.date = (TextView) convertView.findViewById(R.id.backup_date);
            holder.backup_count = (TextView) convertView.findViewById(R.id.backup_count);
            holder.row_selector = convertView.findViewById(R.id.row_selector);
            convertView.setTag(holder);
        } else {
            holder = (AllBackupHolder) convertView.getTag();
        }
        File file = files.get(position);
        // The restored label belongs to its file, not to the recycled row view.
        if (!file.equals(holder.file))
            holder.backup_count.setText("");
        holder.file = file;
        holder.name.setText(file.getName());
        holder.date.setText(Utility.getDate(file.lastModified()));
        // The row selector reflects mCheckStates at this position.
        holder.row_selector.setVisibility(mCheckStates[position] ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static class AllBackupHolder {
        TextView name, date;
        File file;
        public TextView backup_count;
        public View row_selector;
    }

    public interface onCountComplete {
        void onFilesCounterChange(int counter);
    }
}
