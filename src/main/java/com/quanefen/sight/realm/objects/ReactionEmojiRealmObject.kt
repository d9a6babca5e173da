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
) : RealmObject()
