package json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type

/**
 * The app's JSON converter, backed by Gson. Reading takes the target class first:
 * fromJson(Class, text). A new instance has no custom adapters; [ConverterBuilder] adds them.
 */
class ConverterFactoryConfig internal constructor(private val gson: Gson) : JsonConverter {

    constructor() : this(Gson())

    fun toJson(src: Any?): String = gson.toJson(src)

    override fun toJson(src: Any?, typeOfSrc: Type): String = gson.toJson(src, typeOfSrc)

    /** Writes src as type typeOfSrc into writer, e.g. a [tree.TreeWriter] that builds a tree. */
    fun write(src: Any?, typeOfSrc: Type, writer: JsonWriter) {
        gson.toJson(src, typeOfSrc, writer)
    }

    fun <T> fromJson(classOfT: Class<T>, json: String?): T = gson.fromJson(json, classOfT)

    fun <T> fromJsonAs(classOfT: Class<T>, json: String?): T? = fromJson(classOfT, json)

    fun <T> fromJson(json: String?, typeOfT: Type): T? = gson.fromJson<T>(json, typeOfT)

    fun <T> fromJsonType(json: String?, typeOfT: Type): T? = fromJson(json, typeOfT)

    /** Reads a string-to-string map; empty when json is null or blank. */
    fun parseMap(json: String?, token: TypeToken<*>): Map<String, String> {
        if (json.isNullOrBlank()) return emptyMap()
        val parsed: Map<*, *>? = gson.fromJson(json, token.type)
        val result = LinkedHashMap<String, String>()
        parsed?.forEach { (key, value) -> if (key != null && value != null) result[key.toString()] = value.toString() }
        return result
    }

    /** Reads a JSON tree of the app's node types. */
    fun toTree(json: String?): JsonNode =
        JsonNode.fromGson(if (json == null) null else gson.fromJson(json, com.google.gson.JsonElement::class.java))
}
