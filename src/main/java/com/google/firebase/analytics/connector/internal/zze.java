/*
 * Registers an event listener with the measurement SDK when constructed and keeps the set of event
 * names that listener watches for. zza(Set) replaces that set with filtered names and zzb()
 * empties it. The registered zzd reads the set and reaches the stored listener through the static
 * accessor.
 */
package com.google.firebase.analytics.connector.internal;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class zze implements zza {
    private AnalyticsConnector.AnalyticsConnectorListener zzb_2;
    Set<String> zza;
    private zzd zzd;
    private AppMeasurementSdk zzc;

    public zze(AppMeasurementSdk appMeasurementSdk, AnalyticsConnector.AnalyticsConnectorListener analyticsConnectorListener) {
        this.zzb_2 = analyticsConnectorListener;
        this.zzc = appMeasurementSdk;
        this.zzd = new zzd(this);
        this.zzc.registerOnMeasurementEventListener(this.zzd);
        this.zza = new HashSet();
    }

    /**
     * Static accessor that zzd uses to reach the listener when it forwards a watched event.
     */
    public static AnalyticsConnector.AnalyticsConnectorListener zza(zze connector) {
        return connector.zzb_2;
    }

    @Override // com.google.firebase.analytics.connector.internal.zza
    public final AnalyticsConnector.AnalyticsConnectorListener zza() {
        return this.zzb_2;
    }

    @Override // com.google.firebase.analytics.connector.internal.zza
    public final void zza(Set<String> set) {
        // The old names are dropped first, so an input with no accepted names leaves the watch set
        // empty.
        this.zza.clear();
        Set<String> target = this.zza;
        HashSet names = new HashSet();
        Iterator<String> it = set.iterator();
        // Keeps at most 50 names that pass both zzb checks
        while (true && it.hasNext()) {
            String next = it.next();
            // The size check runs before each new element. With 60 accepted names, only the first
            // 50 in iteration order are kept. A duplicate after conversion counts only once.
            if (names.size() >= 50) {
                break;
            }
            boolean accepted = zzb.zzc(next);
            if (accepted && zzb.zzd(next)) {
                String name = zzb.zzb(next);
                Preconditions.checkNotNull(name);
                names.add(name);
            }
        }
        target.addAll(names);
    }

    @Override // com.google.firebase.analytics.connector.internal.zza
    public final void zzb() {
        this.zza.clear();
    }
}
