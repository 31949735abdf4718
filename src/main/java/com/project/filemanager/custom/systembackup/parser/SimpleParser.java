package com.project.filemanager.custom.systembackup.parser;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

/**
 * Restores a backup file: inserts the listed fields of every &lt;tag&gt; element (those present
 * as attributes) into the URI as one row.
 */
public class SimpleParser {
    private final Context context;
    private final String tag;
    private final String[] fields;
    private final Uri uri;
    private final ImportTask task;

    public SimpleParser(Context ctx, String tag, String[] fields, Uri uri, ImportTask task) {
        this.context = ctx;
        this.tag = tag;
        this.fields = fields;
        this.uri = uri;
        this.task = task;
    }

    /** Returns the number of rows inserted. */
    public int parse(File file) throws Exception {
        Reader reader = new FileReader(file);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            int count = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT && !task.isCancelled(); event = parser.next()) {
                if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    ContentValues values = new ContentValues();
                    for (String field : fields) {
                        String value = parser.getAttributeValue(null, field);
                        if (value != null) {
                            values.put(field, value);
                        }
                    }
                    context.getContentResolver().insert(uri, values);
                    count++;
                }
            }
            return count;
        } finally {
            reader.close();
        }
    }
}
