// Stand-in for Firestore's CollectionReference (Firestore is not served here).
package com.google.firebase.firestore;

import java.util.UUID;

/** The collection at one path; a query over all of its documents. */
public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return Paths.lastSegment(collectionPath);
    }

    public String getPath() {
        return collectionPath;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, Paths.checkDocument(Paths.join(collectionPath, documentPath)));
    }

    /** A document with a new random id. */
    public DocumentReference document() {
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }
}
