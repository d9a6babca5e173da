// Stand-in for Firestore's DocumentChange (Firestore is not served here).
package com.google.firebase.firestore;

/** How one document of a query changed since the listener's previous snapshot. */
public class DocumentChange {
    public enum Type {
        ADDED,
        MODIFIED,
        REMOVED
    }

    private final QueryDocumentSnapshot document;
    private final Type type;
    private final int oldIndex;
    private final int newIndex;

    public DocumentChange(QueryDocumentSnapshot document, Type type, int oldIndex, int newIndex) {
        this.document = document;
        this.type = type;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public Type getType() {
        return type;
    }

    /** The document after the change (before it, for a removal). */
    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    /** Position in the previous snapshot, -1 for an added document. */
    public int getOldIndex() {
        return oldIndex;
    }

    /** Position in this snapshot, -1 for a removed document. */
    public int getNewIndex() {
        return newIndex;
    }
}
