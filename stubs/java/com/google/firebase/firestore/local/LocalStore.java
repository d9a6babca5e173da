// Stand-in for Firestore's LocalStore (Firestore is not served here): progress of the local index backfill.
package com.google.firebase.firestore.local;

/** Keeps how many documents the local index backfill has processed. */
public class LocalStore {
    private int backfilledDocuments;

    public synchronized int getBackfilledDocuments() {
        return backfilledDocuments;
    }

    /** Records that the backfill has processed count documents. */
    public static void i(LocalStore store, int count) {
        synchronized (store) {
            store.backfilledDocuments = count;
        }
    }
}
