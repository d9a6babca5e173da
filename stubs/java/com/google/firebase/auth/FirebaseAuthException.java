// Stand-in for Firebase Auth's FirebaseAuthException (Firebase Auth is not served here).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** A sign-in failure; errorCode names it, e.g. "ERROR_INVALID_CUSTOM_TOKEN". */
public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
