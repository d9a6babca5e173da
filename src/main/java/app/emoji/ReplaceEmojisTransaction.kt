/*
 * Realm transaction body that replaces the whole reaction emoji table with the given entries. It
 * then updates the frequent-emoji rows that share an id, copying category, code, tag and display
 * order but keeping their counts. Because it is a (Realm) -> Unit, the caller chooses where and
 * how the transaction runs.
 */
package app.emoji

import app.error.EmojiEntry
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import io.realm.Realm

class ReplaceEmojisTransaction(private val emojis: List<EmojiEntry>) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.delete(ReactionEmojiRealmObject::class.java)

        realm.insert(
            emojis.map {
                ReactionEmojiRealmObject(
                    it.id,
                    it.category,
                    it.code,
                    it.tag,
                    it.displayOrder
                )
            }
        )

        // Entries with no frequent row are skipped. Frequent rows whose id is missing from the new
        // list are left unchanged.
        for (emoji in emojis) {
            val current = realm
                .where(FrequentlyReactionEmojiRealmObject::class.java)
                .equalTo("id", emoji.id)
                .findFirst()
                ?: continue

            val isModified = (
                    current.category != emoji.category ||
                            current.code != emoji.code ||
                            current.tag != emoji.tag ||
                            current.displayOrder != emoji.displayOrder
                    )

            if (isModified) {
                current.category = emoji.category
                current.code = emoji.code
                current.tag = emoji.tag
                current.displayOrder = emoji.displayOrder
            }
        }
    }
}
