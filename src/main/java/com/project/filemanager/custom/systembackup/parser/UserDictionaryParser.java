/*
 * Configures a SimpleParser for the Android user dictionary. The constructor passes it the element
 * name "word", a fixed list of field names and the UserDictionary.Words content URI, together with
 * the import task.
 */
package com.project.filemanager.custom.systembackup.parser;

import android.content.Context;
import android.provider.UserDictionary;

import com.smart.filemanager.R;

public class UserDictionaryParser extends SimpleParser {
    public static final String NAME="userdictionary";
    public static final int NAMEID = R.string.userdictionary;

    public UserDictionaryParser(Context ctx, ImportTask task) {
        super(ctx,"word",new String[]{"appid","vnd.android.cursor.item/vnd.google.userword","vnd.android.cursor.dir/vnd.google.userword","frequency","locale","word"}, UserDictionary.Words.CONTENT_URI,task);
    }
}
