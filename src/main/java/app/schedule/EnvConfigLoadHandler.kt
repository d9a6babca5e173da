/*
 * Handles the Firestore environment documents at boot with two passes over the same snapshot. The
 * document with id "global" is parsed and saved as a setting. If that document is missing or fails
 * to parse and no globalEnv was passed in, a boot-failed error is shown. The document whose id
 * equals the stored "app_location" then supplies the estimated bulk merge api time. The owner's
 * proceed is called on every path.
 */
package app.schedule

import app.activity.SightDataCache
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.FirestoreEnvGlobalResponse
import com.quanefen.sight.dto.response.FirestoreEnvLocationResponse
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

class EnvConfigLoadHandler(
    private val globalEnv: FirestoreEnvGlobalResponse?,
    private val owner: BasePresenter
) : Function1<QuerySnapshot, Unit> {
    override fun invoke(docs: QuerySnapshot) {
        var globalDoc: QueryDocumentSnapshot? = null
        // The loop stops at the first match; if nothing matches, globalDoc stays null.
        val globalIter = docs.iterator()
        while (globalIter.hasNext()) {
            val doc = globalIter.next()
            if (doc.getId() == "global") {
                globalDoc = doc
                break
            }
        }
        if (globalDoc != null) {
            try {
                val env = globalDoc.toObject(FirestoreEnvGlobalResponse::class.java)
                SettingUtil.saveObject(env, "preference_firestore_env_global")
            } catch (e: Exception) {
                e.message
                // A non-null globalEnv lets a failed parse pass silently; the error is shown only
                // when it is null.
                if (globalEnv == null) {
                    val errorCategory = SightDataCache.findCategoryByName("APP_ERROR_BOOT_FAILED")
                    val exception = ApiException(errorCategory)
                    owner.view.showError(exception)
                }
            }
        } else if (globalEnv == null) {
            val errorCategory = SightDataCache.findCategoryByName("APP_ERROR_BOOT_FAILED")
            val exception = ApiException(errorCategory)
            owner.view.showError(exception)
        }

        // A fresh iterator is taken because the first loop may have stopped partway through the
        // documents.
        val currentLocation = SettingUtil.getString2("app_location")
        var locationDoc: QueryDocumentSnapshot? = null
        val locIter = docs.iterator()
        while (locIter.hasNext()) {
            val doc = locIter.next()
            if (doc.getId() == currentLocation) {
                locationDoc = doc
                break
            }
        }
        // The boot goes on even without a location document, and even after an error was shown.
        if (locationDoc == null) {
            owner.proceed()
            return
        }
        // A parse failure leaves the stored api time untouched, and the boot still goes on.
        try {
            val locationData = locationDoc.toObject(FirestoreEnvLocationResponse::class.java)
            SettingUtil.saveInt(locationData.bulkMergeItemApiEstimatedTimeMs, "preference_firestore_env_location_api_time_ms")
        } catch (e2: Exception) {
            e2.message
        }
        owner.proceed()
    }
}
