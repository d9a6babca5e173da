// Stand-in for Firestore's FirestoreClient (Firestore is not served here): the run state of one instance.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.atomic.AtomicBoolean;
import com.google.firebase.firestore.bundle.BundleReader;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Whether an instance has started (first use), is terminated, and whether its network is on. */
public class FirestoreClient {
    private boolean started;
    private boolean terminated;
    private boolean networkEnabled = true;
    /** The user the client acts for, once the first one is known. */
    private volatile User user;
    /** Listeners told when all snapshot listeners are in sync. */
    private final Set<EventListener<Void>> snapshotsInSyncListeners = new CopyOnWriteArraySet<>();

    public synchronized void start() {
        started = true;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized boolean isTerminated() {
        return terminated;
    }

    public synchronized boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public synchronized void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }

    /** Terminates client: it serves nothing more and its listeners end. */
    public static void t(FirestoreClient client) {
        synchronized (client) {
            client.terminated = true;
            client.networkEnabled = false;
        }
    }

    /** Stops telling listener of client's snapshots being in sync. */
    public static void j(FirestoreClient client, EventListener<Void> listener) {
        client.snapshotsInSyncListeners.remove(listener);
    }

    /** Loads the bundle of reader into client; this stand-in keeps no bundles, so task fails. */
    public static void x(FirestoreClient client, BundleReader reader, LoadBundleTask task) {
        task.setException(new FirebaseFirestoreException(
                "Loading bundles is not supported here", FirebaseFirestoreException.Code.FAILED_PRECONDITION));
    }

    /**
     * The user of client changed to user. The first user starts the client and completes
     * firstUser; a later one replaces the user the client acts for.
     */
    public static void w(FirestoreClient client, AtomicBoolean initialized,
                         TaskCompletionSource<Object> firstUser, AsyncQueue queue, User user) {
        if (initialized.compareAndSet(false, true)) {
            firstUser.trySetResult(user);
            queue.enqueueAndForget(() -> {
                client.user = user;
                client.start();
            });
        } else {
            queue.enqueueAndForget(() -> client.user = user);
        }
    }
}
