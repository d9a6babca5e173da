/*
 * Wraps a character id as a WidgetParameter; equality and hash use only that id, so two instances
 * with the same id match as map keys.
 */
package app.widget2

class WidgetDataParameter2(
    val characterId: String
) : WidgetParameter {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetDataParameter2) return false

        return characterId == other.characterId
    }

    override fun hashCode(): Int {
        return characterId.hashCode()
    }

    override fun toString(): String {
        return "WidgetDataParameter(cid=$characterId)"
    }
}
