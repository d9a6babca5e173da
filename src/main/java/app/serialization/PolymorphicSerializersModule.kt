/*
 * Resolves kotlinx.serialization contextual and polymorphic serializers from maps keyed by class.
 * Decoding looks up the base class, then the serialized class name, and falls back to that base
 * class's default decoder. Encoding first checks that the value is an instance of the base class,
 * then looks up its runtime class, and falls back to a default encoder.
 */
package app.serialization

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModule

class PolymorphicSerializersModule : SerializersModule() {
    val contextualSerializers: Map<KClass<*>, SerializerProvider> = emptyMap()
    val polymorphicSerializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>> =
        emptyMap()
    val defaultEncoders: Map<KClass<*>, (Any) -> SerializationStrategy<*>> = emptyMap()
    val decoderSerializers: Map<KClass<*>, Map<String, KSerializer<*>>> = emptyMap()
    val defaultDecoders: Map<KClass<*>, (String?) -> DeserializationStrategy<*>> =
        emptyMap()

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getContextual(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>>
    ): KSerializer<T>? {
        // typeArgumentsSerializers is ignored, so a generic class gets the same serializer
        // whatever its type arguments.
        return contextualSerializers[kClass]?.getSerializer() as? KSerializer<T>
    }

    // region Decoding
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getPolymorphic(
        baseClass: KClass<in T>,
        serializedClassName: String?
    ): DeserializationStrategy<out T>? {
        decoderSerializers[baseClass]?.get(serializedClassName)?.let {
            return it as DeserializationStrategy<T>
        }
        // The default decoder receives the name even when it is null, and its result may itself be
        // null.
        return defaultDecoders[baseClass]?.invoke(serializedClassName) as DeserializationStrategy<T>?
    }
    // endregion

    // region Encoding
    /**
     * Returns an encoder strategy instance for the given base class and value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getPolymorphic(baseClass: KClass<in T>, value: T): SerializationStrategy<T>? {
        // Returns null when the value does not belong to the base class, for example a String
        // value under an Int base.
        if (!baseClass.java.isInstance(value)) return null
        // The lookup uses the exact runtime class, so a subclass of a registered class falls
        // through to the default encoder.
        val valueClass = value::class
        polymorphicSerializers[baseClass]?.get(valueClass)?.let {
            return it as SerializationStrategy<T>
        }
        return defaultEncoders[baseClass]?.invoke(value) as SerializationStrategy<T>?
    }
    // endregion
}
