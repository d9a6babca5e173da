package app.api.requests

import com.quanefen.sight.SightApplication

class DeleteCharacterAppDataRequest(
	private val contentId: String
) {
	@Suppress("unused")
	suspend operator fun invoke(headers: Map<String, String>) =
		SightApplication.R.characterAppDataService.deleteCharacterAppData(headers, contentId)
}
