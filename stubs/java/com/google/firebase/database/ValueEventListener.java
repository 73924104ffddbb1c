// Stand-in for the Firebase Realtime Database (firebase-database, not served), a small working in-memory tree: told the value at a location.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
