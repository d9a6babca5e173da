package app.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/** The app's shared JSON codec (kotlinx.serialization); unknown keys in the input are skipped. */
class JsonCodec(private val json: Json) {
    val module: SerializersModule get() = json.serializersModule

    fun <T> decode(deserializer: DeserializationStrategy<T>, text: String): T =
        json.decodeFromString(deserializer, text)

    companion object {
        @JvmField val shared = JsonCodec(Json { ignoreUnknownKeys = true })
    }
}
