// Stand-in for Firestore's core Transaction (Firestore is not served here): the step after a transaction's commit.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestoreException;

/** Continuations of a transaction's tasks. */
public class Transaction {
    private Transaction() {
    }

    /** The committed task's result; its failure is passed on as a FirebaseFirestoreException. */
    public static Object a(Task<?> task) throws Exception {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        Exception e = task.getException();
        if (e instanceof FirebaseFirestoreException) {
            throw e;
        }
        throw new FirebaseFirestoreException("Transaction failed: " + (e == null ? "cancelled" : e.getMessage()),
                e == null ? FirebaseFirestoreException.Code.CANCELLED : FirebaseFirestoreException.Code.UNKNOWN, e);
    }
}
