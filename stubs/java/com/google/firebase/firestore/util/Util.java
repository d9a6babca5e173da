// Stand-in for Firestore's Util (Firestore is not served here).
package com.google.firebase.firestore.util;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestoreException;

/** Task helpers. */
public class Util {
    private Util() {
    }

    /** Continuation that drops a successful task's result and passes a failure on as a FirebaseFirestoreException. */
    public static Void e(Task<?> task) throws Exception {
        if (task.isSuccessful()) {
            return null;
        }
        Exception e = task.getException();
        if (e instanceof FirebaseFirestoreException) {
            throw e;
        }
        throw new FirebaseFirestoreException(e == null ? "Task was cancelled" : String.valueOf(e.getMessage()),
                e == null ? FirebaseFirestoreException.Code.CANCELLED : FirebaseFirestoreException.Code.UNKNOWN, e);
    }
}
