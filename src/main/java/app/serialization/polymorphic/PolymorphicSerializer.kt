/*
 * Serializer keyed by a base class. Its descriptor is built on first access by
 * PolymorphicDescriptorFactory, which reads baseClass and b back from this instance.
 */
package app.serialization.polymorphic

import kotlinx.serialization.descriptors.SerialDescriptor

class PolymorphicSerializer<T>(
    baseClass: kotlin.jvm.internal.c_2
) : qc.b_2<T>() {

    @Suppress("UNCHECKED_CAST")
    val baseClass: zb.c_2<T> = baseClass as zb.c_2<T>

    override fun a(): zb.c_2<T> = baseClass

    val b = gb.x_2.EMPTY

    @Suppress("UNCHECKED_CAST")
    val c: Lazy<SerialDescriptor> = lazy(
        LazyThreadSafetyMode.PUBLICATION,
        PolymorphicDescriptorFactory(this as PolymorphicSerializer<Any>)
    )
    override val descriptor: SerialDescriptor by c

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: " + baseClass + ')'
}
