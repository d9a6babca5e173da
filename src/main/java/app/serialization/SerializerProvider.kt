/*
 * Supplies the serializer that PolymorphicSerializersModule returns for a contextual class.
 */
package app.serialization

import kotlinx.serialization.KSerializer

abstract class SerializerProvider {
    abstract fun getSerializer(): KSerializer<*>
}
