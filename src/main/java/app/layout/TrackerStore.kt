/*
 * Holds one of several unrelated payloads in the untyped store and extra fields, and kind records
 * which constructor filled them. Each method casts those fields to the types that one kind puts
 * there. Kind 0 pairs a child vector with a change callback, and kind 2 pairs a lock object with a
 * LinkedHashMap of trackers keyed by WorkSpecId. Kind 3 pairs a zzgu with an EventSink for billing
 * logs, kinds 4 to 6 hold a cache, language settings or a DependencyContainer, and any other
 * number holds a vector of references with a ReferenceQueue.
 */
package app.layout

import android.content.Context
import com.android.billingclient.api.a_2
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzga
import com.google.android.gms.internal.play_billing.zzge
import com.google.android.gms.internal.play_billing.zzgu
import com.google.android.gms.internal.play_billing.zzhd
import com.google.android.gms.internal.play_billing.zzhe
import app.billing.BillingLogger
import app.billing.EventSink
import app.collection.MutableVector
import app.di.DependencyContainer
import app.model.LanguageFilter
import app.work.WorkSpecTracker
import androidx.work.impl.model.WorkGenerationalId as WorkSpecId
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.LinkedHashMap

class TrackerStore : BillingLogger {

    @JvmField
    val kind: Int

    @JvmField
    var store: Any?

    @JvmField
    val extra: Any?

    constructor(context: Context, store: zzgu) {
        kind = 3
        extra = EventSink(context)
        this.store = store
    }

    constructor(list: MutableVector<*>, block: MutationCallback) {
        kind = 0
        this.store = list
        this.extra = block
    }

    constructor(factory: a_2, cache: ArrayList<*>) {
        kind = 4
        this.store = cache
        this.extra = factory
    }

    constructor(languageFilter: LanguageFilter) {
        kind = 5
        // Categories 1 to 5 start off, and then each id in categories is switched on. An id
        // outside 1 to 5 adds a new true entry, and null categories leave all five off.
        val flags = HashMap<Int, Boolean>()
        this.extra = flags
        flags[1] = false
        flags[2] = false
        flags[3] = false
        flags[4] = false
        flags[5] = false
        this.store = languageFilter.language
        val languageIds = languageFilter.categories
        if (languageIds != null) {
            for (element in languageIds) {
                flags[element] = true
            }
        }
    }

    constructor(_koin: DependencyContainer) {
        kind = 6
        this.store = _koin
        this.extra = HashMap<Any, Any?>()
    }

    constructor(kind: Int) {
        this.kind = kind
        if (kind == 2) {
            store = Any()
            extra = LinkedHashMap<Any, Any?>()
        } else {
            // In this case extra is the ReferenceQueue that cleanUpReferences drains, and the
            // vector starts over a 16-slot array.
            store = MutableVector<Reference<*>?>(arrayOfNulls<Reference<*>>(16))
            extra = ReferenceQueue<Any>()
        }
    }

    /** Kind 5: the news notification language. */
    val languageCode: Any? get() = store

    /** Kind 5: whether each news category (1 to 5) is notified. */
    @Suppress("UNCHECKED_CAST")
    val toggles: Map<Int, Boolean> get() = extra as Map<Int, Boolean>

    fun cleanUpReferences() {
        while (true) {
            // Each reference polled from the queue is removed from the vector until the queue is
            // empty. poll returns null rather than waiting, so this never blocks.
            val ref = (extra as ReferenceQueue<*>).poll() ?: break
            val store = store as MutableVector<Any?>
            store.remove(ref)
        }
    }

    fun containsTracker(id: WorkSpecId): Boolean {
        synchronized(store!!) { return (extra as Map<*, *>).containsKey(id) }
    }

    fun removeAllForWorkSpec(workSpecId: String): List<Any?> {
        // The tracker methods all lock on store, the object that kind 2 creates, so reads and
        // writes of the tracker map never overlap.
        synchronized(store!!) {
            val map = extra as MutableMap<WorkSpecId, Any?>
            // Matches are copied out first and removed in a second loop, because removing from the
            // map while iterating its entries would fail. The result keeps the map's order and is
            // empty when no id matches.
            val list = mutableMapOf<WorkSpecId, Any?>()
            for (entry in map.entries) {
                if (entry.key.workSpecId == workSpecId) {
                    list.put(entry.key, entry.value)
                }
            }
            for (w in list.keys) {
                (extra as MutableMap<WorkSpecId, Any?>).remove(w)
            }
            return list.values.toList()
        }

    }

    fun removeTracker(id: WorkSpecId): WorkSpecTracker? {
        synchronized(store!!) {
            return (extra as MutableMap<WorkSpecId, Any?>).remove(id) as WorkSpecTracker?
        }
    }

    fun getOrCreateTracker(id: WorkSpecId): WorkSpecTracker {
        synchronized(store!!) {
            // Calling getOrPut under the lock creates at most one WorkSpecTracker per id, so
            // concurrent callers receive the same instance.
            return (extra as MutableMap<WorkSpecId, Any?>).getOrPut(id) { WorkSpecTracker(id) } as WorkSpecTracker
        }
    }

    fun logEvent(zzga: zzga?) {
        // A null event is ignored. Otherwise the store's zzgu and the event go into one zzhe that
        // is sent through the EventSink, and any Throwable is logged under BillingLogger instead
        // of being thrown.
        zzga ?: return
        try {
            val zzhd: zzhd = zzhe.zzy()
            zzhd.zzn(this.store as zzgu)
            zzhd.zzl(zzga)
            (extra as EventSink).send((zzhd.zzd() as zzhe))
        } catch (th: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", th)
        }

    }

    fun logNotification(zzge: zzge?) {
        // Works the same as logEvent, except that the payload is set with zzm.
        zzge ?: return
        try {
            val zzhd: zzhd = zzhe.zzy()
            zzhd.zzn(this.store as zzgu)
            zzhd.zzm(zzge)
            (extra as EventSink).send((zzhd.zzd() as zzhe))
        } catch (th: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", th)
        }

    }

}
