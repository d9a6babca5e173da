// Stand-in for Firebase Firestore (not served here): the chat back end as a small in-process document store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.core.FirestoreClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point to the documents of one FirebaseApp. The documents live in process; the network switch
 * and the local cache settings are kept but change nothing about where data comes from.
 */
public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();

    private final FirebaseApp app;
    final DocumentStore store;
    private final FirestoreClient client = new FirestoreClient();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
        String project = app.getOptions().getProjectId();
        this.store = DocumentStore.forProject(project == null ? app.getName() : project);
    }

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    /** The instance of app; a terminated instance is replaced by a new one. */
    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        FirebaseFirestore firestore = INSTANCES.get(app.getName());
        if (firestore == null || firestore.client.isTerminated()) {
            firestore = new FirebaseFirestore(app);
            INSTANCES.put(app.getName(), firestore);
        }
        return firestore;
    }

    public FirebaseApp getApp() {
        return app;
    }

    /** Settings can only change before the instance is first used. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        synchronized (client) {
            if (client.isStarted()) {
                throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed. You can only call setFirestoreSettings() before calling any other methods on a FirebaseFirestore object.");
            }
            this.settings = settings;
        }
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    /** The collection at a slash-separated path with an odd number of segments. */
    public CollectionReference collection(String collectionPath) {
        ensureClient();
        return new CollectionReference(this, Paths.checkCollection(collectionPath));
    }

    /** The document at a slash-separated path with an even number of segments. */
    public DocumentReference document(String documentPath) {
        ensureClient();
        return new DocumentReference(this, Paths.checkDocument(documentPath));
    }

    /**
     * Runs function once, then stores all of its writes together; the task fails with the
     * function's exception and then nothing is written.
     */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> function) {
        ensureClient();
        Transaction transaction = new Transaction(this);
        TResult result;
        try {
            synchronized (store) {
                result = function.apply(transaction);
                transaction.commit();
            }
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        } catch (RuntimeException e) {
            return Tasks.forException(new FirebaseFirestoreException(String.valueOf(e.getMessage()), FirebaseFirestoreException.Code.UNKNOWN, e));
        }
        return Tasks.forResult(result);
    }

    /** Turns the network on; the listeners then hear what changed while it was off. */
    public Task<Void> enableNetwork() {
        ensureClient();
        client.setNetworkEnabled(true);
        store.notifyWatchers();
        return Tasks.forResult(null);
    }

    public Task<Void> disableNetwork() {
        ensureClient();
        client.setNetworkEnabled(false);
        return Tasks.forResult(null);
    }

    /** Allowed only before the instance is used or after it is terminated; there is no other cache to clear. */
    public Task<Void> clearPersistence() {
        synchronized (client) {
            if (client.isStarted() && !client.isTerminated()) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "Persistence cannot be cleared while the firestore instance is running.",
                        FirebaseFirestoreException.Code.FAILED_PRECONDITION));
            }
        }
        return Tasks.forResult(null);
    }

    /** Stops this instance: its listeners end and getInstance gives a new one. */
    public Task<Void> terminate() {
        FirestoreClient.t(client);
        return Tasks.forResult(null);
    }

    FirestoreClient client() {
        return client;
    }

    private void ensureClient() {
        synchronized (client) {
            if (client.isTerminated()) {
                throw new IllegalStateException("The client has already been terminated");
            }
            client.start();
        }
    }
}
