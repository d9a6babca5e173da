package v4

import com.google.firebase.Timestamp

/** The timestamp as nanoseconds since the epoch. */
fun Timestamp.toNanos(): Long = seconds * 1_000_000_000L + nanoseconds
