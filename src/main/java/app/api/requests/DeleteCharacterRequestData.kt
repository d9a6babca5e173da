/*
 * Asks the login service to delete one character by its id, returning the Retrofit response with a
 * ResultResponse body.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication

class DeleteCharacterRequestData(private val characterId: String) : RequestData<ResultResponse> {
    override suspend operator fun invoke(headers: Headers): Response<ResultResponse> {
        return SightApplication.instance.loginService.deleteCharacter(headers, characterId)
    }
}
