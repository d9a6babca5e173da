package tree

import json.JsonNode
import json.ConverterFactoryConfig
import java.lang.reflect.Type

/** Contexts handed to the app's JSON type adapters. */
object ContextFactory {

    /** Reads nested values, and gives the converter to write them with. */
    class Context(private val converter: ConverterFactoryConfig) {

        fun <T> deserialize(json: JsonNode, typeOfT: Type): T =
            converter.fromJson<T>(json.toString(), typeOfT) as T

        fun converter(): ConverterFactoryConfig = converter
    }
}
