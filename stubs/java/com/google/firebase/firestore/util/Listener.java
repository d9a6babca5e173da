// Stand-in for Firestore's util Listener (Firestore is not served here): told each new value.
package com.google.firebase.firestore.util;

/** Receives each value as it becomes known. */
public interface Listener<T> {
    void onValue(T value);
}
