/*
 * Holds one Boolean-typed Parameters key named android.widget.extra.CHECKED.
 */
package app.widget3

import action.Parameters

object CheckedExtra {
    val CHECKED_KEY = Parameters.Key<Boolean>("android.widget.extra.CHECKED")
}
