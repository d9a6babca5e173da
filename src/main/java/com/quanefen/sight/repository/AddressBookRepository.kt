/*
 * Reads address book characters from the Room database, requests character and online-status data
 * through the shared request loader, and keeps the last list of online cids in settings.
 * Characters fetched by cid come back from the database deduplicated by cid. Online-status
 * requests run asynchronously; on success the cids are saved under "online_status_cid_list" before
 * the caller's callback runs, and loadSavedOnlineCids later reads that same key back.
 */
package com.quanefen.sight.repository

import android.text.TextUtils
import app.dto.AddressBookCharacter2
import ca.GsonManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.room.SightRoomDatabase
import com.quanefen.sight.dto.response.AddressBookOnlineStatusResponse
import com.google.gson.reflect.TypeToken
import app.api.requests.BaseApiProvider
import app.api.requests.AddressBookOnlineStatusRequestData as DeleteByCidStatement
import app.api.requests.GetCharactersRequest
import app.api.requests.SightRequestLoader
import app.addressbook.AddressBookLoader
import app.addressbook.ExceptionCallback2
import app.data.AppContainer

class AddressBookRepository {

    /**
     * Taken once from the app container when the repository is constructed, and shared by every
     * query and update below.
     */
    val database: SightRoomDatabase = AppContainer.getInstance().roomDatabase

    fun findUniqueByCids(cids: List<String>): ArrayList<AddressBookCharacter2> {
        /**
         * 同一IDのキャラクターを除いてユニークにフィルタリングする
         */
        val characters: ArrayList<AddressBookCharacter2> = arrayListOf()
        val tempCids: HashSet<String> = hashSetOf()

        // Keeps the order the DAO returns, so for each cid the first entity returned is the one
        // kept.
        val characterEntities = database.addressBookCharacterDao().findByIds(cids)
        characterEntities
            .forEach { entity ->
                val isAdd = tempCids.add(entity.cid)
                if (isAdd) {
                    characters.add(entity)
                }
            }
        return characters
    }

    fun requestOnlineStatusExcludingSelf(
        cids: ArrayList<String>,
        onSuccess: (List<AddressBookCharacter2>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Works on a copy so the caller's list keeps the current session's id.
        val list = ArrayList(cids)
        // Only the first entry equal to the session id is removed; a list of [A, self, B, self]
        // becomes [A, B, self].
        val selfIndex = list.indexOfFirst { it == SightApplication.getSessionId() }
        if (selfIndex >= 0) {
            list.removeAt(selfIndex)
        }

        // With nothing left to ask for, no request is queued and onSuccess runs at once with an
        // empty list, for example when cids holds only the session id.
        if (list.isNotEmpty()) {
            SightRequestLoader.getInstance().requestAsync(
                BaseApiProvider.ApiRequestData(
                    request = GetCharactersRequest(TextUtils.join(",", list), 0L),
                    failedCallback = ExceptionCallback2(onError),
                    shouldContinueQueue = true,
                    successCallback = AddressBookLoader(onSuccess, this)
                )
            )
        } else {
            onSuccess(emptyList())
        }
    }


    /** Stores freshly fetched characters, adding them or replacing the copies held. */
    fun refresh(characters: List<AddressBookCharacter2>) {
        database.addressBookCharacterDao().updateAll(characters)
    }

    /** Same as the companion's [AddressBookRepository.requestOnlineStatus]. */
    fun requestOnlineStatus(onSuccess: ((List<String>) -> Unit)?, onError: ((Throwable) -> Unit)?) =
        AddressBookRepository.requestOnlineStatus(onSuccess, onError)

    companion object {

        fun loadSavedOnlineCids(): List<String> {
            // An empty default stands for nothing saved yet.
            val jsonCids = SettingUtil.getStringWithDefault("online_status_cid_list", "")
            val listType = object : TypeToken<List<String>>() {}.type
            // Falls back to an empty list whenever parsing yields null.
            return GsonManager().fromJson<List<String>>(jsonCids, listType) ?: emptyList()
        }

        fun requestOnlineStatus(
            onSuccess: ((List<String>) -> Unit)?,
            onError: ((Throwable) -> Unit)?
        ) {
            // Both callbacks are optional, so a caller can fire the request only to refresh the
            // saved list.
            SightRequestLoader.getInstance().requestAsync(
                BaseApiProvider.ApiRequestData(
                    request = DeleteByCidStatement(),
                    failedCallback = { e -> onError?.invoke(e) },
                    shouldContinueQueue = true,
                    successCallback = { response: AddressBookOnlineStatusResponse? ->
                        if (response != null) {
                            // Stores the list's string form, or an empty string when no cid is
                            // online.
                            val jsonCids =
                                if (response.onlineCids.isNotEmpty()) response.onlineCids.toString() else ""
                            SettingUtil.saveString("online_status_cid_list", jsonCids)
                            onSuccess?.invoke(response.onlineCids)
                        } else {
                            // A null response counts as success with no online cids and leaves the
                            // saved list unchanged.
                            onSuccess?.invoke(emptyList())
                        }
                    }
                )
            )
        }
    }
}
