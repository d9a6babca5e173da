/*
 * Passes an activity result's intent to the target's onResult only when the result code is
 * RESULT_OK. Mode 0 forwards the intent even when it is null; other modes drop results that carry
 * no intent. A null target ignores every result.
 */
package app.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.quanefen.sight.view.SightBaseActivity

class ResultCallback(
    val target:SightBaseActivity.ResultCallback?,
    val mode:Int
): ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(data:ActivityResult) {
        when (mode) {
            0 -> {
                if (data.resultCode != Activity.RESULT_OK) {
                    return
                }
                target?.onResult(data.data)
            }
            else -> {
                data.data?.let {
                    if (data.resultCode != Activity.RESULT_OK) {
                        return
                    }
                    target?.onResult(it)
                }
            }
        }
    }
}
