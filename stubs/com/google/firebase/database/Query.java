/*
 * Replacement for the Firebase Realtime Database client (not served): it reads a node over the
 * database REST form, GET <firebase_database_url>/<path>.json, on a background thread, and
 * answers on the main thread. The url is the string resource firebase_database_url.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Query {
    private static final ExecutorService READER = Executors.newSingleThreadExecutor();
    /**
     * Listeners are held weakly, so one nothing else references may be collected and hear nothing;
     * Firebase keeps listeners until removed.
     */
    private static final Set<ValueEventListener> LISTENING = Collections.newSetFromMap(new WeakHashMap<ValueEventListener, Boolean>());

    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Reads the node once; a listener removed before the answer arrives hears nothing. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        LISTENING.add(listener);
        final Handler main = new Handler(Looper.getMainLooper());
        READER.execute(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    // At the root the key is an empty string; Firebase gives null.
                    final DataSnapshot snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), read());
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            if (LISTENING.contains(listener)) listener.onDataChange(snapshot);
                        }
                    };
                } catch (final Exception e) {
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            // Any failure, such as a timeout, cancels here, whereas Firebase's
                            // listener waits while offline.
                            if (LISTENING.contains(listener)) listener.onCancelled(new DatabaseError(e.toString()));
                        }
                    };
                }
                main.post(answer);
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENING.remove(listener);
    }

    private Object read() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(database.url + path + ".json").openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return new JSONTokener(body.toString("UTF-8")).nextValue();
        } finally {
            connection.disconnect();
        }
    }
}
