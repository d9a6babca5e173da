// Stand-in for Firestore's Query (Firestore is not served here): the documents of one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.core.ViewSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The documents directly in one collection, in id order. */
public class Query {
    final FirebaseFirestore firestore;
    final String collectionPath;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    /** Reads the documents now. */
    public Task<QuerySnapshot> get() {
        // This stub reads the in-process store whatever the network setting, while Firestore's
        // get() asks the server first and falls back to its local cache only when offline.
        List<QueryDocumentSnapshot> documents = read();
        return Tasks.forResult(new QuerySnapshot(this, documents, changes(new ArrayList<QueryDocumentSnapshot>(), documents)));
    }

    /**
     * Calls listener with the documents now and after each change, on the main thread, until
     * removed. Each snapshot lists the changes since the one before (all documents as added at first).
     */
    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        final DocumentStore store = firestore.store;
        final DocumentStore.Watcher watcher = new DocumentStore.Watcher() {
            private List<QueryDocumentSnapshot> previous = new ArrayList<>();
            private boolean delivered;
            private boolean removed;

            @Override
            public boolean watches(String documentPath) {
                return documentPath.startsWith(collectionPath + "/")
                        && documentPath.indexOf('/', collectionPath.length() + 1) < 0;
            }

            @Override
            public void changed() {
                if (removed) {
                    return;
                }
                if (firestore.client().isTerminated()) {
                    removed = true;
                    store.removeWatcher(this);
                    return;
                }
                // With the network off the back end's changes don't reach the listener; they
                // arrive together once it is on again.
                if (delivered && !firestore.client().isNetworkEnabled()) {
                    // Firestore still shows this device's own writes to listeners from its local
                    // cache while offline, but this stub holds back every change, local ones too,
                    // until the network is on.
                    return;
                }
                List<QueryDocumentSnapshot> documents = read();
                List<DocumentChange> changes = changes(previous, documents);
                boolean first = !delivered;
                delivered = true;
                previous = documents;
                if (!changes.isEmpty() || first) {
                    a(Query.this, listener, new ViewSnapshot(documents, changes), null);
                }
            }
        };
        store.addWatcher(watcher);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                store.removeWatcher(watcher);
            }
        };
    }

    /** Hands a view of this query to listener as a QuerySnapshot, or the error when there is one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(Query query, EventListener listener, ViewSnapshot view, FirebaseFirestoreException error) {
        if (error != null) {
            listener.onEvent(null, error);
            return;
        }
        listener.onEvent(view == null ? null : new QuerySnapshot(query, view.getDocuments(), view.getChanges()), null);
    }

    List<QueryDocumentSnapshot> read() {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : firestore.store.readCollection(collectionPath).entrySet()) {
            documents.add(new QueryDocumentSnapshot(new DocumentReference(firestore, entry.getKey()), entry.getValue()));
        }
        return documents;
    }

    static List<DocumentChange> changes(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        List<DocumentChange> changes = new ArrayList<>();
        List<String> remaining = new ArrayList<>();
        for (QueryDocumentSnapshot document : before) {
            remaining.add(document.getId());
        }
        for (int i = before.size() - 1; i >= 0; i--) {
            QueryDocumentSnapshot old = before.get(i);
            if (indexOf(after, old.getId()) < 0) {
                changes.add(new DocumentChange(old, DocumentChange.Type.REMOVED, i, -1));
                remaining.remove(i);
            }
        }
        for (int i = 0; i < after.size(); i++) {
            QueryDocumentSnapshot document = after.get(i);
            int oldIndex = indexOf(before, document.getId());
            if (oldIndex < 0) {
                changes.add(new DocumentChange(document, DocumentChange.Type.ADDED, -1, i));
            } else if (!before.get(oldIndex).getData().equals(document.getData())) {
                changes.add(new DocumentChange(document, DocumentChange.Type.MODIFIED, remaining.indexOf(document.getId()), i));
            }
        }
        return changes;
    }

    private static int indexOf(List<QueryDocumentSnapshot> documents, String id) {
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
