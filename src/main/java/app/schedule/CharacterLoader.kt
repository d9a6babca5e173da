/*
 * Requests a character through SightRequestLoader and keeps CharacterRepository and the attached
 * ReportView in step with the outcome. A success stores the returned character. A failure shows
 * the stored copy for the same cid, or clears the report when there is none. The fallback shows
 * whatever the repository holds for that cid.
 */
package app.schedule

import app.api.requests.SightRequestLoader
import app.db.tasks.CharacterRepository
import app.model.CharacterResponse
import app.sight.repository.ReportView
import functional.Function1
import functional.ZeroArgFunction

class CharacterLoader(val characterView: ReportView) {

    object CharacterLoadSuccess : Function1<CharacterResponse?, Unit> {
        override fun invoke(response: CharacterResponse?) {
            // A null response, or one without a character, ends here, so nothing is saved.
            val character = response?.character ?: return
            CharacterRepository.saveCharacter(character)
        }
    }

    class CharacterLoadError(private val cid: String, private val loader: CharacterLoader) :
        Function1<Exception, Unit> {
        override fun invoke(e: Exception) {
            CharacterRepository.findCharacter(cid)?.let {
                loader.characterView.showReport(it)
            } ?: run {
                loader.characterView.clearReport()
            }
        }
    }

    class CharacterLoadFallback(private val cid: String, private val loader: CharacterLoader) : ZeroArgFunction {
        override fun invoke() {
            // Unlike the error path, this passes the lookup result to showReport even when
            // findCharacter returns null.
            CharacterRepository.findCharacter(cid).also { loader.characterView.showReport(it) }
        }
    }

    fun loadCharacter(cid: String) {
        SightRequestLoader.loadRequest(
            SightRequestLoader.getInstance(),
            cid,
            CharacterLoadSuccess,
            CharacterLoadError(cid, this),
            CharacterLoadFallback(cid, this),
            false
        )
    }

}
