// Stand-in for Firebase Auth's FirebaseUser (Firebase Auth is not served here): the signed-in user.
package com.google.firebase.auth;

/** The signed-in user, known by the user id its custom token named. */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
