/*
 * Exports every row of a content URI that matches the selection into one XML file in the backup
 * folder. The root element and the file prefix are the kind's NAME, and that name comes from the
 * id set by Exporter.getById. export reports progress to the ExportTask after each row, and cancel
 * may be called from another thread to stop the loop between rows. The path of the written file is
 * kept for getExportedFilenames.
 */
package com.project.filemanager.custom.systembackup.exporter;

import android.database.Cursor;
import android.net.Uri;
import android.util.Xml;

import com.project.filemanager.custom.systembackup.AppPreference;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

/**
 * Writes every row of a content URI (that matches the selection) to one XML file in the backup
 * folder, named "NAME_time.xml": one &lt;tag&gt; element per row, its columns as attributes
 * (null values left out).
 */
public class SimpleExporter extends Exporter {
    private final String tag;
    private final Uri uri;
    private final String selection;
    private final ExportTask task;
    private String[] exportedFilenames;
    /**
     * Volatile because cancel and export run on different threads, and the loop must see the flag.
     */
    private volatile boolean canceled;

    public SimpleExporter(String tag, Uri uri, String selection, ExportTask task) {
        this.tag = tag;
        this.uri = uri;
        this.selection = selection;
        this.task = task;
    }

    public SimpleExporter(String tag, Uri uri, ExportTask task) {
        this(tag, uri, null, task);
    }

    @Override
    public int export() throws Exception {
        Cursor cursor = task.getContext().getContentResolver().query(uri, null, selection, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            int count = cursor.getCount();
            // No rows means no file is written and exportedFilenames stays as it was.
            if (count == 0) {
                return 0;
            }
            File dir = new File(AppPreference.getInstance(task.getContext()).getStorageLocation());
            dir.mkdirs();
            // Example: kind 3 written at time 123 gives smsmessages_123.xml.
            File file = new File(dir, getName(id) + "_" + System.currentTimeMillis() + ".xml");
            Writer writer = new FileWriter(file);
            try {
                XmlSerializer xml = Xml.newSerializer();
                xml.setOutput(writer);
                xml.startDocument("UTF-8", true);
                xml.startTag(null, getName(id));
                String[] columns = cursor.getColumnNames();
                // After a cancel the loop stops between rows; the root tag and document are still
                // closed, so the file remains well-formed with the rows written so far.
                while (!canceled && cursor.moveToNext()) {
                    xml.startTag(null, tag);
                    for (int i = 0; i < columns.length; i++) {
                        if (!cursor.isNull(i)) {
                            xml.attribute(null, columns[i], cursor.getString(i));
                        }
                    }
                    xml.endTag(null, tag);
                    // The position is zero-based, so the first row reports 1 of count and the last
                    // row reports count of count.
                    task.progress(cursor.getPosition() + 1, count);
                }
                xml.endTag(null, getName(id));
                xml.endDocument();
            } finally {
                writer.close();
            }
            // Set only after the writer has closed without an exception.
            exportedFilenames = new String[]{file.getPath()};
            return count;
        } finally {
            cursor.close();
        }
    }

    @Override
    public String[] getExportedFilenames() {
        return exportedFilenames;
    }

    @Override
    public void cancel() {
        canceled = true;
    }
}
