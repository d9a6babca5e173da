// Stand-in for Firestore's FieldValue (Firestore is not served here): sentinels resolved when a write is stored.
package com.google.firebase.firestore;

/** A value the store fills in on write: serverTimestamp() becomes the time the write is stored. */
public abstract class FieldValue {
    FieldValue() {
    }

    static final class ServerTimestamp extends FieldValue {
        static final ServerTimestamp INSTANCE = new ServerTimestamp();
    }

    public static FieldValue serverTimestamp() {
        return ServerTimestamp.INSTANCE;
    }
}
