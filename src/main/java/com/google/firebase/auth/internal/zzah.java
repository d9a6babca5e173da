/*
 * Post-processes an auth task using a value from the owner. When that value is null, the original
 * task is returned unchanged. Failures are passed on as failed tasks, and a successful result is
 * rebuilt as a zzw.
 */
package com.google.firebase.auth.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;

final class zzah implements Continuation {
    private final zzai zza;

    public zzah(zzai owner) {
        this.zza = owner;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (zzai.zza(this.zza) == null) {
            return task;
        }
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            if (!(exception instanceof FirebaseAuthUserCollisionException)) {
                return Tasks.forException(exception);
            }
            ((FirebaseAuthUserCollisionException) exception).zza(zzai.zza(this.zza));
            return Tasks.forException(exception);
        }
        AuthResult result = (AuthResult) task.getResult();
        // The user and the additional info must be the internal zzac and zzu types, or these casts
        // throw.
        return Tasks.forResult(new zzw((zzac) result.getUser(), (zzu) result.getAdditionalUserInfo(), zzai.zza(this.zza)));
    }
}
