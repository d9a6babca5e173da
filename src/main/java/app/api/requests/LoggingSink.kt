package app.api.requests

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/** Writes the HTTP log lines of the API client to Logcat. */
class LoggingSink : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        Log.d(TAG, message)
    }

    companion object {
        const val TAG = "SightApi"
    }
}
