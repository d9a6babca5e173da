// Stand-in for Firestore's auth User (Firestore is not served here): the signed-in user a client acts for.
package com.google.firebase.firestore.auth;

/** A user by uid; a null uid is the signed-out user. */
public final class User {
    public static final User UNAUTHENTICATED = new User(null);

    private final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAuthenticated() {
        return uid != null;
    }
}
