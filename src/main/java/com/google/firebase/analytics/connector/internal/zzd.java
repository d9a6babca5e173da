/*
 * Listens for measurement events and forwards the names the connector has asked to watch to its
 * listener, as message type 2.
 */
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

final class zzd implements AppMeasurementSdk.OnEventListener {
    private final zze zza;

    public zzd(zze connector) {
        this.zza = connector;
    }

    @Override // com.google.android.gms.measurement.api.AppMeasurementSdk.OnEventListener
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        // The name set is filled by zze.zza(Set). While that set is empty, no event is forwarded.
        if (this.zza.zza.contains(name)) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("events", zzb.zza(name));
            zze.zza(this.zza).onMessageTriggered(2, bundle2);
        }
    }
}
