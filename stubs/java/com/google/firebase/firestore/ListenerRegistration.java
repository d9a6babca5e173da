// Stand-in for Firestore's ListenerRegistration (Firestore is not served here).
package com.google.firebase.firestore;

/** A snapshot listener that is registered; remove() stops its events. */
public interface ListenerRegistration {
    void remove();
}
