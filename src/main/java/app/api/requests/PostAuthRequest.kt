package app.api.requests

import com.quanefen.sight.SightApplication

class PostAuthRequest(private val token: String, private val requestId: String, private val payload: String) {
	@Suppress("unused", "UNUSED_PARAMETER")
	suspend operator fun invoke(headers: Map<String, String>) =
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
