package com.smart.filemanager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.project.filemanager.AppPreferences;

import library.android.adsengine.AdsHandler;
import library.android.adsengine.BaseApplication;

/**
 * Holds what the screens share for the life of the process.
 */
public class FileManagerApplication extends BaseApplication {

    /** The screen width in pixels; GridAdapter sizes its cells from it. */
    public static int width;
    private AppPreferences appPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        width = getResources().getDisplayMetrics().widthPixels;
        appPreferences = AppPreferences.loadPreferences(this);
        // The ads engine reads its settings from the remote config once per start.
        FirebaseApp.initializeApp(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        new AdsHandler(this).initRemoteConfig(null);
    }

    public AppPreferences getAppPreferences() {
        return appPreferences;
    }
}
