/*
 * isGranted checks each permission that the permissions getter lists for the running API level
 * against the given context.
 */
package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** Checks the runtime permission that schedule alarms need (notifications, from API 33 on). */
object PermissionChecker {
    val permissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Before API 33 nothing is needed: all() on the empty array is true, so isGranted
            // returns true.
            emptyArray()
        }

    fun isGranted(context: Context): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}
