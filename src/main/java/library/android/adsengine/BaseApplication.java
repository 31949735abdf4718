package library.android.adsengine;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Application base of an app using the ads engine. The app sets mFirebaseRemoteConfig before
 * AdsHandler.initRemoteConfig reads it.
 */
public class BaseApplication extends Application {

    public static FirebaseRemoteConfig mFirebaseRemoteConfig;
}
