/*
 * Lazily created provider that fetches one character's item data. Callers reach it through
 * shared.current() and call request on it, or use the static request, which takes the instance
 * explicitly.
 */
package api

import app.api.requests.BaseApiProvider
import app.model.ItemData
import com.quanefen.sight.SightApplication

/** Provider that fetches a character's items again, e.g. after they were merged. */
class RequestScope private constructor() : BaseApiProvider() {

    /**
     * The item service call runs with the headers the provider passes in; no failure callback is
     * given.
     */
    fun request(
        characterId: String,
        onSuccess: ((ItemData) -> Unit)?,
        onCompleted: (() -> Unit)?,
        disablePresetErrorDialog: Boolean
    ) {
        requestAsync(
            ApiRequestData(
                requestApi = { headers ->
                    SightApplication.instance.itemService.getCharacterItemsById(headers, characterId)
                },
                onSuccess = onSuccess,
                onFailure = null,
                onCompleted = onCompleted,
                disablePresetErrorDialog = disablePresetErrorDialog
            )
        )
    }

    /** Hands out the shared provider. */
    class Accessor {
        /**
         * Double-checked creation: the unlocked read serves the common case, and the second read
         * inside the lock keeps two threads from both creating a provider.
         */
        fun current(): RequestScope = instance ?: synchronized(this) {
            instance ?: RequestScope().also { instance = it }
        }
    }

    companion object {
        @Volatile
        private var instance: RequestScope? = null

        /**
         * The accessor that Java callers reach as RequestScope.shared.
         */
        @JvmField
        val shared = Accessor()

        /** defaultsMask: the bit set of arguments left at their defaults, as callers pass it. */
        @JvmStatic
        fun request(
            @Suppress("UNUSED_PARAMETER") defaultsMask: Int,
            scope: RequestScope,
            characterId: String,
            onSuccess: ((ItemData) -> Unit)?,
            onCompleted: (() -> Unit)?,
            disablePresetErrorDialog: Boolean
        ) = scope.request(characterId, onSuccess, onCompleted, disablePresetErrorDialog)
    }
}
