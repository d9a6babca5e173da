/*
 * Turns a token result into another task. A failed task passes on its exception in a new failed
 * task. A successful one yields zzaj.zza(token, value taken from the owner) as a completed task.
 */
package com.google.firebase.auth.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.GetTokenResult;

final class zzaf implements Continuation {
    private final zzag zza;

    public zzaf(zzag owner) {
        this.zza = owner;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (!task.isSuccessful()) {
            return Tasks.forException(task.getException());
        }
        // The result is cast to GetTokenResult, so the earlier task must produce one.
        return Tasks.forResult(zzaj.zza(((GetTokenResult) task.getResult()).getToken(), zzag.zza(this.zza)));
    }
}
