/*
 * Stand-in for the host's part of starting the app: on a device the system starts every content
 * provider (Picasso's, merged from its manifest, and the platform's MediaStore, SMS, contacts,
 * call-log and user-dictionary providers). Robolectric starts none of them, so the tests and the
 * start call install() first.
 */
package com.smart.filemanager.host;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

public final class Host {

    private Host() {
    }

    /** Starts the providers the app expects the host to have running. */
    public static void install() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.smart.filemanager.com.squareup.picasso");
        // the MediaStore (images, video, audio, files), in memory: see MemoryProvider
        Robolectric.setupContentProvider(MemoryProvider.class, "media");
        // the SMS, contacts, call-log and user-dictionary providers the system backup reads and restores
        for (String authority : new String[]{"sms", "com.android.contacts", "call_log", "user_dictionary"}) {
            Robolectric.setupContentProvider(MemoryProvider.class, authority);
        }
    }
}
