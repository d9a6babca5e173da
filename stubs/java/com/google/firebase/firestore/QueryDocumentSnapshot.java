// Stand-in for Firestore's QueryDocumentSnapshot (Firestore is not served here).
package com.google.firebase.firestore;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

/** A document a query found; it always exists. */
public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        super(reference, data);
    }

    @NotNull
    @Override
    public Map<String, Object> getData() {
        return super.getData();
    }

    @NotNull
    @Override
    public <T> T toObject(@NotNull Class<T> valueType) {
        return super.toObject(valueType);
    }

    @NotNull
    @Override
    public <T> T toObject(@NotNull Class<T> valueType, @NotNull ServerTimestampBehavior behavior) {
        return super.toObject(valueType, behavior);
    }
}
