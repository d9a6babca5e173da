/*
 * Zero-argument factory for the serializer's descriptor. It passes the fixed name, an empty
 * descriptor array and a PolymorphicDescriptorBuilder for the same serializer to g0_2.E, then
 * wraps the result with baseClass.
 */
package app.serialization.polymorphic

import dc.g0_2
import kotlinx.serialization.descriptors.SerialDescriptor

class PolymorphicDescriptorFactory(
    val serializer: PolymorphicSerializer<Any>
) : () -> SerialDescriptor {
    override fun invoke(): SerialDescriptor {
        return oc.b_2(g0_2.E(
            "kotlinx.serialization.Polymorphic",
            oc.c_2.a_2.a,
            arrayOf<SerialDescriptor>(),
            PolymorphicDescriptorBuilder(serializer)),
        serializer.baseClass)
    }
}
