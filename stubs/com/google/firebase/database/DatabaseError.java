// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database SDK, not served here).
// The in-memory database never refuses a read or a write, so none is ever made; it exists for the listener signatures.
package com.google.firebase.database;

public class DatabaseError {
}
