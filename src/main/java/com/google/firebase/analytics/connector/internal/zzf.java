/*
 * Forwards measurement events to the owner's listener as message type 3. Each event must have a
 * non-null origin and a name that passes zzb.zze. The message bundle carries the name, the
 * timestamp and the original params.
 */
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

final class zzf implements AppMeasurementSdk.OnEventListener {
    private final zzg zza;

    public zzf(zzg owner) {
        this.zza = owner;
    }

    @Override // com.google.android.gms.measurement.api.AppMeasurementSdk.OnEventListener
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        // Events with a null origin are dropped even when the name would pass.
        if (origin != null && zzb.zze(name)) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("name", name);
            bundle2.putLong("timestampInMillis", timestamp);
            bundle2.putBundle("params", params);
            zzg.zza(this.zza).onMessageTriggered(3, bundle2);
        }
    }
}
