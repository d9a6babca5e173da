package com.quanefen.sight.common.util

import app.predicate.ResultPredicate

/**
 * Walks cached lists.
 */
object CursorUtil {

    /** First element of [items] that [predicate] accepts, or null. */
    @JvmStatic
    fun <T> find(items: Iterable<T>?, predicate: ResultPredicate): T? =
        items?.firstOrNull { predicate.test(it) }
}
