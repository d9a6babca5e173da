package ca

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import da.FieldNames
import java.lang.reflect.Type

/** Builds a [ConverterFactoryConfig] (Gson) with the app's field naming and extra type adapters. */
class ConverterBuilder {
    private val builder = GsonBuilder().setFieldNamingStrategy(FieldNames)

    /** Registers [adapter] (a serializer, deserializer or TypeAdapter) for [type]. */
    fun registerAdapter(adapter: Any, type: Type): ConverterBuilder {
        builder.registerTypeAdapter(type, adapter)
        return this
    }

    fun build(): Gson = builder.create()
}
