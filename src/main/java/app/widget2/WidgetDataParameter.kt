/*
 * Identifies one widget's cached item by cid and NPC id, with equality and hashing on exactly
 * those two values, so equal parameters can serve as map or set keys.
 */
package app.widget2

class WidgetDataParameter(val cid: String, val npcId: Int) : WidgetParameter {
    override fun toString(): String {
        return "SatisfactionWidgetDataParameter(cid=$cid, npcId=$npcId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetDataParameter) return false

        if (cid != other.cid) return false
        return npcId == other.npcId
    }

    override fun hashCode(): Int {
        var result = cid.hashCode()
        // The cid hash times 31 plus npcId, built from the same fields equals compares.
        result = 31 * result + npcId
        return result
    }
}
