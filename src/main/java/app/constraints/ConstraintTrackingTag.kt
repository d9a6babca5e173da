package app.constraints

import androidx.work.Logger

/** Computes the prefixed "ConstraintTrkngWrkr" log tag on initialization; the result is not kept. */
object ConstraintTrackingTag {
    const val DEFAULT_VALUE = 0

    /**
     * Runs once on first non-const access; reading DEFAULT_VALUE is inlined and does not trigger
     * it.
     */
    init {
        Logger.tagWithPrefix("ConstraintTrkngWrkr")
    }
}
