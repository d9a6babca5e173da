/*
 * Writes formatted debug messages under tags prefixed with TRuntime., and only when that tag is
 * loggable at debug level.
 */
package log.util;

import android.os.Build;
import android.util.Log;

public final class DebugLog {
    // Below API 26 log tags are limited to 23 characters
    public static String getLogTag(String tag) {
        String tag2;
        if (Build.VERSION.SDK_INT >= 26) {
            tag2 = "TRuntime.".concat(tag);
        } else {
            tag2 = "TRuntime.".concat(tag);
            // The nine-character prefix leaves fourteen characters for the tag: a 20-character tag
            // gives 29 and is cut to 23.
            if (tag2.length() > 23) {
                tag2 = tag2.substring(0, 23);
            }
        }
        return tag2;
    }

    public static void debugLog(String str, String logMessage, Object obj) {
        if (!Log.isLoggable(getLogTag(str), 3)) {
            return;
        }
        Log.d(getLogTag(str), String.format(logMessage, obj));
    }
}
