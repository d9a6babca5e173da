// Stand-in for Firebase Auth's AuthResult (Firebase Auth is not served here).
package com.google.firebase.auth;

/** The outcome of a successful sign-in. */
public interface AuthResult {
    FirebaseUser getUser();
}
