/*
 * Stand-in for com.google.firebase.FirebaseApp (Firebase core): holds the application context
 * the Firebase stand-ins read their resources with. On a device Firebase initialises itself from
 * a merged manifest provider; here the Application calls initializeApp once at start.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null)
            throw new IllegalStateException("FirebaseApp.initializeApp was not called");
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
