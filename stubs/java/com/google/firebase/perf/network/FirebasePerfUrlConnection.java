// Stand-in for Firebase Performance's URL instrumentation (Firebase Performance is not served here):
// connections are returned as they are, without monitoring.
package com.google.firebase.perf.network;

/** Wraps URL connections for network monitoring; here the connection itself is handed back. */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
