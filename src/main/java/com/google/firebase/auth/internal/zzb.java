/*
 * Continuation that turns a finished task carrying a cloud project number into a Play Integrity
 * token request. A failed input task is passed on as a failed task. On success the project number
 * goes to zza.zza together with the stored holder, the stored source string is hashed into a
 * nonce, and the IntegrityManager is asked for a token.
 */
package com.google.firebase.auth.internal;

import android.util.Base64;

import com.google.android.gms.internal.firebase_auth_api.zzafi;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import java.security.MessageDigest;

final class zzb implements Continuation<zzafi, Task<IntegrityTokenResponse>> {
    private final String zza_4;
    private final zza zzc;
    private final IntegrityManager zzb;

    public zzb(zza projectNumberHolder, String nonceSource, IntegrityManager integrityManager) {
        this.zza_4 = nonceSource;
        this.zzb = integrityManager;
        this.zzc = projectNumberHolder;
    }

    @Override
    public final Task<IntegrityTokenResponse> then(Task<zzafi> task) throws Exception {
        // Failure skips hashing and the token request, so the caller sees the original exception.
        if (!task.isSuccessful()) {
            zza.zzb();
            task.getException().getMessage();
            return Tasks.forException(task.getException());
        }
        zza.zza(zzc, task.getResult().zza());
        // The nonce is the URL-safe, unpadded Base64 of the SHA-256 of the source string.
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(zza_4.getBytes("UTF-8"));
        // SHA-256 yields 32 bytes, which encode to 43 characters here because padding and line
        // breaks are suppressed.
        byte[] encodedNonce = Base64.encode(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

        // Long.parseLong throws NumberFormatException if the project number string is not numeric.
        IntegrityTokenRequest request =
                IntegrityTokenRequest.builder()
                        .setCloudProjectNumber(Long.parseLong(task.getResult().zza()))
                        .setNonce(new String(encodedNonce))
                        .build();
        return zzb.requestIntegrityToken(request);
    }
}
