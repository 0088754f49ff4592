package com.google.firebase.database;

/**
 * Stand-in for a database error: the database file could not be read.
 */
public class DatabaseError {
}
