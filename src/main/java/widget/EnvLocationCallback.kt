/*
 * Turns a fetched document into an env-location response, saves its estimated API time as an int
 * setting, then calls the optional completion callback; a null snapshot returns without calling
 * it.
 */
package widget

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirestoreEnvLocationResponse
import com.google.firebase.firestore.DocumentSnapshot

/**
 * 環境ロケーションを取得した際のコールバッククラス
 *
 */
class EnvLocationCallback(private val onComplete: (() -> Unit)?) : (DocumentSnapshot?) -> Unit {
    /**
     * 環境ロケーションを取得
     */
    override fun invoke(it: DocumentSnapshot?) {
        if (it == null) return
        try {
            // 取得した情報を変換
            val envInstance = it.toObject(FirestoreEnvLocationResponse::class.java)
            if (envInstance != null) {
                // 設定へ保存
                SettingUtil.saveInt(
                    envInstance.bulkMergeItemApiEstimatedTimeMs,
                    "preference_firestore_env_location_api_time_ms",
                )
            }
            onComplete?.invoke()
        } catch (e: Exception) {
            // A failed conversion or save still calls the callback, so callers waiting on a
            // non-null snapshot still continue.
            onComplete?.invoke()
        }
    }
}
