/*
 * Wraps any value with mutable display text returned by toString.
 */
package app.adapter

abstract class TextItem(val value: Any) {
    var text: String = ""

    final override fun toString(): String {
        return text
    }
}
