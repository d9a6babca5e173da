/*
 * Counts reaction emoji usage. recordUsage filters the frequent-emoji fetcher by the emoji's tag
 * and takes the stored row if one exists, or builds a fresh one. It then increments that row's
 * count and writes it back in its own transaction.
 */
package app.emoji

import app.realm.RealmFetcher
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import gb.l1

class EmojiUsageTracker {
    val emojiCache = RealmFetcher(ReactionEmojiRealmObject())
    val frequentEmojiCache = RealmFetcher(FrequentlyReactionEmojiRealmObject())

    fun recordUsage(emoji: ReactionEmojiRealmObject) {
        // The filtered query is stored back on the fetcher before fetching
        frequentEmojiCache.query = frequentEmojiCache
            .getQuery()
            .equalTo(ReactionEmojiRealmObject::tag.name, emoji.tag)
        // When nothing matches the tag, the new row copies the emoji's fields with count 0, so the
        // first use stores count 1.
        val current = frequentEmojiCache
            .fetchAll()
            .takeUnless { it.isNullOrEmpty() }
            ?.l1()
            ?: FrequentlyReactionEmojiRealmObject(
                id = emoji.id,
                category = emoji.category,
                code = emoji.code,
                tag = emoji.tag,
                displayOrder = emoji.displayOrder,
                count = 0
            )

        current.count++

        val realm = RealmFetcher.openRealm()
        realm.beginTransaction()
        // This replaces any stored object with the same primary key rather than adding a
        // duplicate. The realm is closed only after the commit.
        realm.copyToRealmOrUpdate(current)
        realm.commitTransaction()
        realm.close()
    }
}
