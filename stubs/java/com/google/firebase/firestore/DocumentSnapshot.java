// Stand-in for Firestore's DocumentSnapshot (Firestore is not served here).
package com.google.firebase.firestore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.firebase.Timestamp;

import java.util.Map;

/** The data of one document when it was read; null data means the document does not exist. */
@SuppressWarnings("unchecked")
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
        this.data = data == null ? null : (Map<String, Object>) references(data);
    }

    /** The value with each stored reference made a DocumentReference of the reading instance. */
    @SuppressWarnings("unchecked")
    private Object references(Object value) {
        if (value instanceof DocumentStore.Reference) {
            return new DocumentReference(reference.getFirestore(), ((DocumentStore.Reference) value).path);
        }
        if (value instanceof Map) {
            Map<String, Object> map = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), references(entry.getValue()));
            }
            return map;
        }
        if (value instanceof java.util.List) {
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (Object item : (java.util.List<Object>) value) {
                list.add(references(item));
            }
            return list;
        }
        return value;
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
