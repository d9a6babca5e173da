package json

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * A node of a JSON tree, as the app's own type adapters read and build it: an object
 * ([JsonObjectWrapper]), a value ([JsonValueNode]), an array ([JsonArrayNode]) or null
 * ([JsonNullNode]). Converts to and from Gson's tree.
 */
abstract class JsonNode {

    /** This node as an object; throws IllegalStateException when it is something else. */
    open fun asObject(): JsonObjectWrapper = throw IllegalStateException("Not a JSON object: $this")

    /** This node's value as text; throws IllegalStateException when it is not a value. */
    open fun asString(): String = throw IllegalStateException("Not a JSON value: $this")

    abstract fun toGson(): JsonElement

    override fun toString(): String = toGson().toString()

    companion object {
        @JvmStatic
        fun fromGson(element: JsonElement?): JsonNode = when {
            element == null || element.isJsonNull -> JsonNullNode
            element.isJsonObject -> JsonObjectWrapper().also { node ->
                for ((key, value) in element.asJsonObject.entrySet()) {
                    node.members[key] = fromGson(value)
                }
            }
            element.isJsonArray -> JsonArrayNode().also { node ->
                for (value in element.asJsonArray) node.elements.add(fromGson(value))
            }
            else -> JsonValueNode(element.asJsonPrimitive)
        }
    }
}

/** A JSON array node. */
class JsonArrayNode : JsonNode() {
    @JvmField
    val elements: MutableList<JsonNode> = ArrayList()

    override fun toGson(): JsonElement = JsonArray().also { array ->
        for (element in elements) array.add(element.toGson())
    }
}

internal fun JsonObjectWrapper.membersToGson(): JsonObject = JsonObject().also { json ->
    for ((key, value) in members) json.add(key, value.toGson())
}

internal fun nullNode(): JsonElement = JsonNull.INSTANCE
