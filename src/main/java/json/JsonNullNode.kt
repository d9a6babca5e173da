package json

import com.google.gson.JsonElement

/** The JSON null node. */
object JsonNullNode : JsonNode() {
    override fun toGson(): JsonElement = nullNode()
}
