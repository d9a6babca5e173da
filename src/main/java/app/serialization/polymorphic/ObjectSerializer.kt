/*
 * Contract for a serializer: a descriptor, and a method that writes a value of T to an Encoder.
 */
package app.serialization.polymorphic

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

interface ObjectSerializer<T> {

    fun serialize(encoder: Encoder, value: T)
    val descriptor: SerialDescriptor
}
