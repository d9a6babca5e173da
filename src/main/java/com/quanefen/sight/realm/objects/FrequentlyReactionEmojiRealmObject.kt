package com.quanefen.sight.realm.objects

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A reaction emoji the user has used, with how often ([count]), stored in Realm.
 */
open class FrequentlyReactionEmojiRealmObject(
    @PrimaryKey
    open var id: Int = 0,
    open var category: Int = 0,
    open var code: String = "",
    open var tag: String = "",
    open var displayOrder: Int = 0,
    open var count: Int = 0
) : RealmObject()
