package com.google.firebase.database;

/**
 * Stand-in for the database client's listener of a node's value.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
