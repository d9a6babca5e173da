// Stand-in for Firestore's DocumentReference (Firestore is not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

/** The document at one path; it may or may not exist. */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return Paths.lastSegment(path);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, Paths.checkCollection(Paths.join(path, collectionPath)));
    }

    /** Reads the document. */
    public Task<DocumentSnapshot> get() {
        // The returned task is already complete, whereas Firestore's get completes later,
        // asynchronously.
        return Tasks.forResult(snapshot());
    }

    /** Replaces the document's data with data (a map or an object), creating the document if needed. */
    public Task<Void> set(Object data) {
        firestore.store.write(Collections.singletonMap(path, CustomClassMapper.toData(data)));
        return Tasks.forResult(null);
    }

    /** Changes the given fields (field, value, field, value, ...) of the existing document. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = firestore.store.read(path);
        if (data == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path,
                    FirebaseFirestoreException.Code.NOT_FOUND));
        }
        // A dotted field name is stored as one literal top-level key here, while Firestore treats
        // it as a path into nested maps.
        data.put(field, CustomClassMapper.encode(value));
        // An unpaired trailing argument is ignored here, while Firestore throws for an odd number
        // of field and value arguments.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], CustomClassMapper.encode(moreFieldsAndValues[i + 1]));
        }
        firestore.store.write(Collections.singletonMap(path, data));
        return Tasks.forResult(null);
    }

    /** Calls listener with the document now and after each change, on the main thread, until removed. */
    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        final DocumentStore store = firestore.store;
        final DocumentStore.Watcher watcher = new DocumentStore.Watcher() {
            private boolean removed;

            @Override
            public boolean watches(String documentPath) {
                return documentPath.equals(path);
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
                listener.onEvent(snapshot(), null);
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

    DocumentSnapshot snapshot() {
        Map<String, Object> data = firestore.store.read(path);
        return new DocumentSnapshot(this, data);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && ((DocumentReference) other).path.equals(path)
                && ((DocumentReference) other).firestore == firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentReference(" + path + ")";
    }
}
