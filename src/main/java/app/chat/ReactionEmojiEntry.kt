/*
 * Flattens one reaction-emoji row, from either the frequently-used table or the full emoji table,
 * into public fields that Java code reads directly through @JvmField.
 */
package app.chat

import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject

////////////////////////////////////////////////////////////////
///
///  リアクション用エモジーリストのアイテム
///
class ReactionEmojiEntry {
    @JvmField
    val id: Int
    @JvmField
    val category: Int
    @JvmField
    var code: String = ""
    @JvmField
    var tag: String = ""
    @JvmField
    val displayOrder: Int
    @JvmField
    var count: Int = 0
    constructor(obj: FrequentlyReactionEmojiRealmObject) {
        this.id = obj.id
        this.category = obj.category
        this.code = obj.code
        this.tag = obj.tag
        this.displayOrder = obj.displayOrder
        this.count = obj.count
    }
    /**
     * This constructor does not copy count, so it stays 0 for entries from the full table.
     */
    constructor(obj: ReactionEmojiRealmObject) {
        this.id = obj.id
        this.category = obj.category
        this.code = obj.code
        this.tag = obj.tag
        this.displayOrder = obj.displayOrder
    }

    /** The names the message detail screen reads: category, tag and display order. */
    val categoryId: Int get() = category
    /**
     * name reads tag, not code, so it returns the emoji's tag text.
     */
    val name: String get() = tag
    val sortOrder: Int get() = displayOrder
}
