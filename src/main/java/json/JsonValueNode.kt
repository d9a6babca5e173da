package json

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

/** A JSON value node: a string, number or boolean. */
class JsonValueNode(private val value: JsonPrimitive) : JsonNode() {

    constructor(text: String) : this(JsonPrimitive(text))

    override fun asString(): String = value.asString

    override fun toGson(): JsonElement = value
}
