package json

import com.google.gson.JsonElement

/** The JSON null node. */
object ItemViewHolder : JsonNode() {
    override fun toGson(): JsonElement = nullNode()
}
