package app.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** Gson adapter for [JsonAnnotation]: reads and writes the wrapped JSON value unchanged. */
class JsonAdapterFactory : JsonDeserializer<JsonAnnotation>, JsonSerializer<JsonAnnotation> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): JsonAnnotation =
        JsonAnnotation(json ?: JsonNull.INSTANCE)

    override fun serialize(src: JsonAnnotation?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        src?.json ?: JsonNull.INSTANCE
}
