// Stand-in for Firestore's ViewSnapshot (Firestore is not served here): one computed view of a query.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.List;

/** The documents of a query and the changes that led to them. */
public class ViewSnapshot {
    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    public ViewSnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    public List<QueryDocumentSnapshot> getDocuments() {
        return documents;
    }

    public List<DocumentChange> getChanges() {
        return changes;
    }
}
