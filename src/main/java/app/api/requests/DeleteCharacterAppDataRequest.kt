package app.api.requests

import com.quanefen.sight.SightApplication

/** Deletes the app data the server keeps for the character [contentId] (delete app data, G13). */
class DeleteCharacterAppDataRequest(
	private val contentId: String
) : RequestData<Void?> {
	override suspend operator fun invoke(headers: Headers) =
		SightApplication.R.characterAppDataService.deleteCharacterAppData(headers, contentId)
}
