/*
 * A master-list reaction emoji stored as a Realm row with id as its key, which can be destructured
 * like a data class.
 */
package com.quanefen.sight.realm.objects

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A reaction emoji of the master list, stored in Realm.
 */
open class ReactionEmojiRealmObject(
    @PrimaryKey
    open var id: Int = 0,
    open var category: Int = 0,
    open var code: String = "",
    open var tag: String = "",
    open var displayOrder: Int = 0
) : RealmObject() {
    /**
     * These give destructuring in declaration order, e.g. val (id, category, code) = emoji.
     */
    operator fun component1() = id
    operator fun component2() = category
    operator fun component3() = code
    operator fun component4() = tag
    operator fun component5() = displayOrder
}
