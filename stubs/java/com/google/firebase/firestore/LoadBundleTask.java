// Stand-in for Firestore's LoadBundleTask (Firestore is not served here): the outcome of loading a bundle of documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes once a bundle load ended: with no value on success, with the error otherwise. */
public class LoadBundleTask {
    private final TaskCompletionSource<Void> source = new TaskCompletionSource<>();

    public Task<Void> getTask() {
        return source.getTask();
    }

    public void setResult() {
        source.trySetResult(null);
    }

    public void setException(Exception exception) {
        source.trySetException(exception);
    }
}
