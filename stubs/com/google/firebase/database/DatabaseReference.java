/*
 * Replacement for the Firebase Realtime Database client (not served): it reads a node over the
 * database REST form, GET <firebase_database_url>/<path>.json, on a background thread, and
 * answers on the main thread. The url is the string resource firebase_database_url.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        // The path is joined unchecked, whereas Firebase rejects names holding . # $ [ or ].
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Every read here goes to the server, so there is no local copy to keep. */
    public void keepSynced(boolean keepSynced) {
    }
}
