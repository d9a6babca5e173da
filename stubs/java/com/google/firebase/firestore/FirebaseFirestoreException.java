// Stand-in for Firestore's FirebaseFirestoreException (Firestore is not served here).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/** A failed Firestore operation, with its code. */
public class FirebaseFirestoreException extends FirebaseException {
    /** Why an operation failed. */
    public enum Code {
        OK,
        CANCELLED,
        UNKNOWN,
        INVALID_ARGUMENT,
        NOT_FOUND,
        ALREADY_EXISTS,
        PERMISSION_DENIED,
        FAILED_PRECONDITION,
        ABORTED,
        INTERNAL,
        UNAVAILABLE,
        UNAUTHENTICATED
    }

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public FirebaseFirestoreException(String message, Code code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
