/*
 * Replacement for the Firebase Realtime Database client (not served): it reads a node over the
 * database REST form, GET <firebase_database_url>/<path>.json, on a background thread, and
 * answers on the main thread. The url is the string resource firebase_database_url.
 */
package com.google.firebase.database;

import android.content.Context;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            Context context = FirebaseInitProvider.applicationContext;
            int id = context.getResources().getIdentifier("firebase_database_url", "string", context.getPackageName());
            instance = new FirebaseDatabase(context.getString(id));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
