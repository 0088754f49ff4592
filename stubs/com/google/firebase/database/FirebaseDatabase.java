package com.google.firebase.database;

/**
 * Stand-in for the realtime database client: the whole tree is read from a local JSON file whose
 * path the system property "database.json" gives (see DatabaseReference).
 */
public class FirebaseDatabase {
    public static FirebaseDatabase getInstance() {
        // New each call; Firebase returns one shared instance.
        return new FirebaseDatabase();
    }

    /**
     * The reference to the node at path, its keys parted by '/'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
