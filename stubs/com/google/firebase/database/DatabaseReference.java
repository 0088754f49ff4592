package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;

/**
 * Stand-in for a database reference: it reads the JSON file that the system property
 * "database.json" names and hands the node at its path to the listener, on the main looper.
 */
public class DatabaseReference {
    private String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void addValueEventListener(final ValueEventListener listener) {
        // The listener is called once only, unlike Firebase, which keeps it attached and calls it
        // again on every change until it is removed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement tree;
                try (Reader reader = new FileReader(System.getProperty("database.json"))) {
                    tree = new JsonParser().parse(reader);
                } catch (Exception e) {
                    Log.w("FirebaseDatabase", "can't read the database file", e);
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                DataSnapshot snapshot = new DataSnapshot(tree);
                for (String key : path.split("/"))
                    snapshot = snapshot.child(key);
                listener.onDataChange(snapshot);
            }
        });
    }
}
