// Stand-in for Firestore's Transaction (Firestore is not served here).
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reads and writes of one runTransaction call; the writes are stored together when it ends. */
public class Transaction {
    /** The work of a transaction. */
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    private final Map<String, Map<String, Object>> writes = new LinkedHashMap<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /** Reads a document; all reads must come before the first write. */
    public DocumentSnapshot get(DocumentReference document) throws FirebaseFirestoreException {
        if (!writes.isEmpty()) {
            throw new FirebaseFirestoreException("Firestore transactions require all reads to be executed before all writes.",
                    FirebaseFirestoreException.Code.INVALID_ARGUMENT);
        }
        return document.snapshot();
    }

    /** Replaces the document's data with data (a map or an object) when the transaction ends. */
    public Transaction set(DocumentReference document, Object data) {
        if (document.getFirestore() != firestore) {
            throw new IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.");
        }
        writes.put(document.getPath(), CustomClassMapper.toData(data));
        return this;
    }

    void commit() {
        if (!writes.isEmpty()) {
            firestore.store.write(writes);
        }
    }
}
