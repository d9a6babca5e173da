// Stand-in for Firestore's EventListener (Firestore is not served here).
package com.google.firebase.firestore;

/** Receives each new snapshot, or the error that ended the listening. */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
