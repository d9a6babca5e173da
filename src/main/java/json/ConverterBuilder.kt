package json

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import tree.ContextFactory
import java.lang.reflect.Type

/**
 * Builds a [ConverterFactoryConfig]. An adapter registered for a class reads and/or writes that
 * class (it may be a [TreeDeserializer], a [TreeSerializer] or both); inside the adapter, the
 * context's converter has no custom adapters, so the adapter may write the same object plainly.
 */
class ConverterBuilder {

    private val builder = GsonBuilder()
    private val plain = ConverterFactoryConfig()

    fun registerTypeAdapter(adapter: Any, type: Class<*>): ConverterBuilder {
        val context = ContextFactory.Context(plain)
        @Suppress("UNCHECKED_CAST")
        if (adapter is TreeDeserializer<*>) {
            val reader = adapter as TreeDeserializer<Any?>
            builder.registerTypeAdapter(type, JsonDeserializer<Any?> { json: JsonElement?, _: Type?, _: JsonDeserializationContext? ->
                reader.deserialize(JsonNode.fromGson(json), context)
            })
        }
        @Suppress("UNCHECKED_CAST")
        if (adapter is TreeSerializer<*>) {
            val writer = adapter as TreeSerializer<Any?>
            builder.registerTypeAdapter(type, JsonSerializer<Any?> { src: Any?, _: Type?, _: JsonSerializationContext? ->
                writer.serialize(src, context).toGson()
            })
        }
        return this
    }

    fun build(): ConverterFactoryConfig = ConverterFactoryConfig(builder.create())

    fun create(): ConverterFactoryConfig = build()
}
