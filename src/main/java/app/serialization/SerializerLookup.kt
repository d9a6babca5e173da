package app.serialization

import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/** Finds the serializer for a runtime type, looking in the given module for contextual ones. */
object SerializerLookup {
    @JvmStatic
    fun serializer(module: SerializersModule, type: KType): KSerializer<Any?> = module.serializer(type)
}
