package util

import com.google.firebase.Timestamp

/** Conversions of stored values. */
object StringUtils {
    /** The timestamp as epoch milliseconds; the nanoseconds below a millisecond are dropped. */
    @JvmStatic
    fun toMillis(timestamp: Timestamp): Long = timestamp.seconds * 1000L + timestamp.nanoseconds / 1_000_000
}
