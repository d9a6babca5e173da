/*
 * Wraps one untyped value and reads it through whichever interface method is called, so the
 * constructor chosen decides which methods work and the rest fail their cast. A list-backed
 * max-heap of ints is built by offer and drained by poll, an AtomicLong is bumped by increment,
 * and get builds a SchedulerConfig from a provided clock. onActivityResult treats the value as the
 * billing proxy activity, sends it the result and closes it.
 */
package app.queue

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.work.impl.WorkDatabase
import b0.ComposerRuntime
import b8.Clock
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzb
import eb.Provider
import gb.CollectionUtils
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import na.Counter
import p7.Priority
import ta.EntryPanel
import u7.LabelFormatter
import y7.Config
import y7.SchedulerConfig
import y7.SettingsBuilder

class JobQueue(val value: Any?) : ActivityResultCallback<Any?>, EntryPanel, Counter, LabelFormatter {

    constructor() : this(ArrayList<Int>())

    /**
     * Code 6 gives a SimpleDateFormat, 7 an AtomicLong for increment, and any other code an
     * ArrayDeque, which is not a MutableList, so offer and poll fail on it.
     */
    constructor(i: Int) : this(
        when (i) {
            6 -> SimpleDateFormat("d", Locale.getDefault())
            7 -> AtomicLong()
            else -> ArrayDeque<Any>()
        }
    )

    constructor(workDatabase: WorkDatabase) : this(workDatabase as Any?)

    override fun onActivityResult(o: Any?) {
        val receiver = value as ProxyBillingActivityV2
        val result = o as ActivityResult
        val intent = result.data
        // The response code comes from the returned intent, which may be null, so the extras sent
        // below may be null too.
        val responseCode =
            zzb.zze(intent, "ProxyBillingActivityV2").a

        val resultReceiver = receiver.c
        if (resultReceiver != null) {
            // The receiver gets the code and extras whatever the outcome, before the activity
            // decides how to close.
            resultReceiver.send(
                responseCode,
                intent?.extras
            )
        }

        val resultCode = result.resultCode
        // Only resultCode -1 (Activity.RESULT_OK) together with responseCode 0 finishes without
        // logging; every other pair is logged first, and all paths finish the receiver.
        if (resultCode == -1) {
            if (responseCode == 0) {
                receiver.finish()
                return
            }
        }

        zzb.zzk(
            "ProxyBillingActivityV2",
            "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode
        )
        receiver.finish()
    }

    override fun increment() {
        val v = value as AtomicLong
        v.getAndAdd(1)
    }

    // Inserts into a max-heap kept in the list, skipping a value equal to the first or last entry
    fun offer(i: Int) {
        val set = value as MutableList<Int>

        if (!set.isEmpty()) {
            // Only the root and the last slot are checked, so an equal value deeper in the heap
            // can still be added twice.
            if (set[0] == i) return
            if (set[set.size - 1] == i) return
        }

        var size = set.size
        set.add(i)
        // Sift-up: each larger-than-new parent moves down into the hole. Offering 9 to [8,5,6]
        // yields [9,8,6,5].
        while (size > 0) {
            val p = (size + 1 ushr 1) - 1 // parent index
            val e = set[p]
            if (i <= e) break
            set[size] = e
            size = p
        }
        set[size] = i
    }

    // Removes the maximum and every duplicate of it, returning that maximum
    fun poll(): Int {
        val set = value as MutableList<Int>

        val size = set.size
        // An empty heap reaches the failure call before set[0] is read.
        if (size <= 0) {
            ComposerRuntime.fail("Set is empty")
        }

        val result = set[0]

        // Repeats while the root still equals the old maximum, so every copy of it goes, including
        // ones that reach the root after a re-sift.
        while (!set.isEmpty() && set[0] == result) {
            set[0] = CollectionUtils.last(set)
            set.removeAt(set.size - 1)

            val count = set.size
            var k = 0
            // k below size/2 ensures the left child 2k+1 exists. For [9,8,6,5], 5 moves to the
            // root, is swapped with 8 and poll returns 9, leaving [8,5,6].
            val half = set.size ushr 1

            while (k < half) {
                val current = set[k]
                val right = (k + 1) * 2
                val left = right - 1
                val leftValue = set[left]

                if (right < count) {
                    val rightValue = set[right]
                    // The larger child is swapped up; on a tie the left child is compared.
                    if (rightValue > leftValue) {
                        if (rightValue > current) {
                            set[k] = rightValue
                            set[right] = current
                            k = right
                            continue
                        }
                        break
                    }
                }

                if (leftValue > current) {
                    set[k] = leftValue
                    set[left] = current
                    k = left
                    continue
                }
                break
            }
        }

        return result
    }

    override fun get(): Any? {
        val clock = (this.value as Provider<*>).get() as Clock?
        val map = HashMap<Priority, Config.Settings>()

        val defaultBuilder = SettingsBuilder.Builder()
        val defaultFlags: Set<Config.Flag>? = Collections.emptySet()
        if (defaultFlags == null) throw NullPointerException("Null flags")
        defaultBuilder.flags = defaultFlags
        defaultBuilder.delay = 30000L
        defaultBuilder.maxDelay = 86400000L
        map[Priority.DEFAULT] = defaultBuilder.build()

        val highestBuilder = SettingsBuilder.Builder()
        val highestFlags: Set<Config.Flag>? = Collections.emptySet()
        if (highestFlags == null) throw NullPointerException("Null flags")
        highestBuilder.flags = highestFlags
        highestBuilder.delay = 1000L
        highestBuilder.maxDelay = 86400000L
        map[Priority.HIGHEST] = highestBuilder.build()

        val veryLowBuilder = SettingsBuilder.Builder()
        val emptyFlags: Set<Config.Flag>? = Collections.emptySet()
        if (emptyFlags == null) throw NullPointerException("Null flags")
        veryLowBuilder.flags = emptyFlags
        veryLowBuilder.delay = 86400000L
        veryLowBuilder.maxDelay = 86400000L
        val idleFlags: Set<Config.Flag>? =
            Collections.unmodifiableSet(HashSet(Arrays.asList(Config.Flag.DEVICE_IDLE)))
        if (idleFlags == null) throw NullPointerException("Null flags")
        veryLowBuilder.flags = idleFlags
        map[Priority.VERY_LOW] = veryLowBuilder.build()

        if (clock == null) throw NullPointerException("missing required property: clock")

        // The map holds three entries, so this throws whenever Priority has any further values.
        if (map.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any?, Any?>()
        return SchedulerConfig(clock, map)
    }
}
