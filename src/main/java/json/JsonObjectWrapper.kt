package json

import collection.ObjectMap
import com.google.gson.JsonElement

/** A JSON object node; its members keep their insertion order. */
class JsonObjectWrapper : JsonNode() {

    @JvmField
    val members: ObjectMap<String, JsonNode> = ObjectMap()

    override fun asObject(): JsonObjectWrapper = this

    override fun toGson(): JsonElement = membersToGson()
}
