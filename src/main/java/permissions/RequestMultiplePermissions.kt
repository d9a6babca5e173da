package permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat as a_2

/**
 * An [ActivityResultContract] to request permissions.
 *
 * If all requested permissions are already granted, the result is returned synchronously
 * without prompting the user.
 */
class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    /**
     * The extra key must match the one parseResult reads back.
     */
    override fun createIntent(context: Context, input: Array<String>): Intent =
        Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // Nothing to ask for, so the empty result is returned without launching any request.
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap())
        }
        // One missing permission sends the whole array to the prompt, including ones already
        // granted.
        val allGranted = input.all {
            a_2.checkSelfPermission(context, it) ==
                PackageManager.PERMISSION_GRANTED
        }
        return if (allGranted) {
            SynchronousResult(input.associateWith { true })
        } else {
            // Null makes the caller launch createIntent's request instead.
            null
        }
    }

    /**
     * Parse the result returned from the ActivityResult as a [Map] of [String] permissions to
     * whether they were granted or not.
     *
     * @param resultCode The integer result code returned by the ActivityResult.
     * @param intent    The Intent returned by the ActivityResult.
     * @return a [Map] of requested [String] permissions its corresponding [Boolean] grant
     * results indicating whether the permission has been granted or not.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> =
        when {
            // A cancelled or failed request yields an empty map, not all-false entries.
            resultCode != Activity.RESULT_OK -> emptyMap()
            intent == null -> emptyMap()
            else -> {
                val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
                val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
                when {
                    grantResults == null -> emptyMap()
                    permissions == null -> emptyMap()
                    else -> {
                        // grant results are paired with permissions by position
                        val resultsList = grantResults.map {
                            it == PackageManager.PERMISSION_GRANTED
                        }
                        // zip stops at the shorter array, dropping unmatched entries; a repeated
                        // permission name keeps its last result.
                        permissions.filterNotNull().zip(resultsList).toMap()
                    }
                }
            }
        }
}
