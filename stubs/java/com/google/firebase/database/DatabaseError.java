// Stand-in for the Firebase Realtime Database (firebase-database, not served), a small working in-memory tree: an error given to onCancelled (the in-memory tree never gives one).
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
