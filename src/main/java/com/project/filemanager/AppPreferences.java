package com.project.filemanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The persisted UI choices. Only the list/grid view is kept: true means grid.
 */
public class AppPreferences {

    private static final String PREFERENCES_NAME = "app_preferences";
    private static final String KEY_SELECTED_VIEW = "selected_view";

    private boolean selectedView;

    public static AppPreferences loadPreferences(Context context) {
        AppPreferences preferences = new AppPreferences();
        preferences.selectedView = getStore(context).getBoolean(KEY_SELECTED_VIEW, false);
        return preferences;
    }

    private static SharedPreferences getStore(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getSelectedView() {
        return selectedView;
    }

    public void setSelectedView(boolean selectedView) {
        this.selectedView = selectedView;
    }

    /** Writes the choices to the store that loadPreferences reads. */
    public void saveChanges(Context context) {
        getStore(context).edit().putBoolean(KEY_SELECTED_VIEW, selectedView).apply();
    }
}
