/*
 * Saves the character carried in a response through CharacterRepository; a null response or a
 * missing character is ignored. A stateless shared instance is kept.
 */
package app.ui

import app.db.tasks.CharacterRepository
import app.model.CharacterResponse

/**
 * レスポンスのキャラクター情報を保存する関数.
 *
 */
class SubscriptionCleaner : (CharacterResponse?) -> Unit {
    override fun invoke(response: CharacterResponse?) {
        val character = response?.character ?: return

        // キャラクター情報を保存
        CharacterRepository.saveCharacter(character)
    }

    companion object {
        val instance: SubscriptionCleaner = SubscriptionCleaner()
    }
}
