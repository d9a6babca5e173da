package json

import com.google.gson.JsonParseException
import tree.ContextFactory

/** Reads a T from a JSON tree; the context reads nested values with the plain converter. */
interface TreeDeserializer<T> {
    @Throws(JsonParseException::class)
    fun deserialize(json: JsonNode, context: ContextFactory.Context): T
}
