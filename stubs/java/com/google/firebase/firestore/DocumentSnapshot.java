// Stand-in for Firestore's DocumentSnapshot (Firestore is not served here).
package com.google.firebase.firestore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.firebase.Timestamp;

import java.util.Map;

/** The data of one document when it was read; null data means the document does not exist. */
public class DocumentSnapshot {
    /** How unresolved server timestamps read; the store resolves them on write, so all behave alike. */
    public enum ServerTimestampBehavior {
        NONE,
        ESTIMATE,
        PREVIOUS
    }

    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    @NotNull
    public String getId() {
        return reference.getId();
    }

    @NotNull
    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    /** A copy of the fields, or null when the document does not exist. */
    @Nullable
    public Map<String, Object> getData() {
        return data == null ? null : DocumentStore.copyMap(data);
    }

    /** A field's value; a dotted path reaches into nested maps. */
    @Nullable
    public Object get(@NotNull String field) {
        Object value = data;
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    @Nullable
    public String getString(@NotNull String field) {
        return (String) get(field);
    }

    @Nullable
    public Long getLong(@NotNull String field) {
        Object value = get(field);
        return value == null ? null : ((Number) value).longValue();
    }

    @Nullable
    public Boolean getBoolean(@NotNull String field) {
        return (Boolean) get(field);
    }

    @Nullable
    public Timestamp getTimestamp(@NotNull String field) {
        return (Timestamp) get(field);
    }

    /** The document as an object of valueType, or null when it does not exist. */
    @Nullable
    public <T> T toObject(@NotNull Class<T> valueType) {
        return data == null ? null : CustomClassMapper.toObject(data, valueType);
    }

    @Nullable
    public <T> T toObject(@NotNull Class<T> valueType, @NotNull ServerTimestampBehavior behavior) {
        return toObject(valueType);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + reference.getPath() + ", data=" + data + "}";
    }
}
