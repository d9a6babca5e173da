package com.quanefen.sight.common.util

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.quanefen.sight.SightApplication

/**
 * Sends app events to Firebase Analytics.
 */
object AnalyticsLogger {

    /**
     * Logs [name] with [value] as its "value" parameter, plus any [params]. Failures (for example
     * Firebase not set up) are ignored, so logging never breaks a screen.
     */
    @JvmStatic
    fun logEvent(name: String, value: Int, params: Map<String, String>?) {
        try {
            val bundle = Bundle()
            bundle.putLong(FirebaseAnalytics.Param.VALUE, value.toLong())
            params?.forEach { (k, v) -> bundle.putString(k, v) }
            FirebaseAnalytics.getInstance(SightApplication.instance.applicationContext).logEvent(name, bundle)
        } catch (e: Exception) {
        }
    }
}
