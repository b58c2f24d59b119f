/*
 * Replacement for the Firebase Realtime Database client (not served): it reads a node over the
 * database REST form, GET <firebase_database_url>/<path>.json, on a background thread, and
 * answers on the main thread. The url is the string resource firebase_database_url.
 */
package com.google.firebase.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Declared in the manifest as Firebase's own provider is: hands the app's context on at start. */
public class FirebaseInitProvider extends ContentProvider {
    static Context applicationContext;

    @Override
    public boolean onCreate() {
        // Only stores the context, whereas Firebase's own provider initializes FirebaseApp here.
        applicationContext = getContext().getApplicationContext();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
