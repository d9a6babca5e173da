/*
 * Builds the request for one retainer's venture: invoking it with the auth headers passes both
 * ids, and the app language from SettingUtil, to the item service.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.RetainerVentureResponse
import retrofit2.Response

/** Fetches the venture of retainer retainerId of character characterId, in the app language. */
class RetainerVentureRequest(
    private val characterId: String,
    private val retainerId: String
) : suspend (Map<String, String>) -> Response<RetainerVentureResponse> {

    /**
     * The language is read on each call, so a setting changed after construction still applies.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<RetainerVentureResponse> =
        SightApplication.instance.itemService.getCharacterRetainerVenture(
            headers,
            characterId,
            retainerId,
            SettingUtil.getAppLanguage()
        )
}
