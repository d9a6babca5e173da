/*
 * Posts the auth payload through the login service.
 */
package app.api.requests

import com.google.gson.JsonObject
import retrofit2.Response
import com.quanefen.sight.SightApplication

class PostAuthRequest(private val token: String, private val requestId: String, private val payload: String) : suspend (Map<String, String>) -> Response<JsonObject> {
	/**
	 * The headers argument is ignored and a fixed JSON header map is built instead; token and
	 * requestId go both into those headers and as separate arguments.
	 */
	@Suppress("unused", "UNUSED_PARAMETER")
	override suspend fun invoke(headers: Map<String, String>): Response<JsonObject> =
		SightApplication.R.loginService.postAuth(
			mapOf(
				"Content-Type" to "application/json;charset=utf-8",
				"Accept" to "application/json",
				"Connection" to "close",
				"token" to token,
				"request-id" to requestId
			),
			token,
			payload,
			requestId
		)
}
