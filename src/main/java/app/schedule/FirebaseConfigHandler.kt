/*
 * Reads project and first-client fields from a JSON response body into a
 * FirebaseConfigRealmObject, replaces whatever config Realm holds with it, then calls the owner's
 * onConfigLoaded. A null body does nothing. A JSON or read failure is printed and handed to
 * ErrorRetryHandler2, and nothing is stored or signalled.
 */
package app.schedule

import app.ui.util.RealmManager
import com.quanefen.sight.realm.FirebaseConfigRealmObject
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class FirebaseConfigHandler(private val owner: BasePresenter) : (ResponseBody?) -> Unit{
    override fun invoke(p1: ResponseBody?) {
        p1?.let {
            val firebaseConfig = FirebaseConfigRealmObject()
            try {
                // string() consumes the whole body, so it can be read only once here.
                val obj = JSONObject(it.string())
                obj.getJSONObject("project_info").let { projectInfo ->
                    firebaseConfig.projectID = projectInfo.get("project_id") as String
                    firebaseConfig.storageBucket = projectInfo.get("storage_bucket") as String
                }
                // Only the first client and its first api_key entry are read, and a missing one
                // throws JSONException.
                obj.getJSONArray("client").getJSONObject(0).let { clientOne ->
                    firebaseConfig.apiKey = clientOne.getJSONArray("api_key").getJSONObject(0).get("current_key") as String
                    firebaseConfig.applicationId = clientOne.getJSONObject("client_info").get("mobilesdk_app_id") as String
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                ErrorRetryHandler2(owner).invoke(e)
                return@let
            }catch (e: IOException) {
                e.printStackTrace()
                ErrorRetryHandler2(owner).invoke(e)
                return@let
            }

            // Replace any stored config with the new one
            val realmChar = RealmManager.getInstance().getRealm()
            // Deletion and insert use separate transactions and Realm instances, so a reader
            // between them can find no stored config.
            val objDel =  realmChar.where(FirebaseConfigRealmObject::class.java).findAll()
            realmChar.beginTransaction()
            objDel.deleteAllFromRealm()
            realmChar.commitTransaction()
            realmChar.close()

            val realmChar2 = RealmManager.getInstance().getRealm()
            realmChar2.beginTransaction()
            realmChar2.insert(firebaseConfig)
            realmChar2.commitTransaction()
            realmChar2.close()

            owner.onConfigLoaded()
        }
    }
}
