/*
 * Callback that adds a "type" element and a "value" element to the builder it receives. It then
 * copies the serializer's b onto that builder.
 */
package app.serialization.polymorphic

import dc.g0_2
import kotlinx.serialization.descriptors.SerialDescriptor
import qc.h1_2

class PolymorphicDescriptorBuilder(
    val serializer: PolymorphicSerializer<Any>
) : (oc.a_2) -> Unit {

    override fun invoke(builder: oc.a_2) {
        oc.a_2.a(builder, "type", h1_2.b)
        // The name embeds the base class's c() result, so a result of Foo gives
        // "kotlinx.serialization.Polymorphic<Foo>".
        oc.a_2.a(builder, "value", g0_2.E(
            "kotlinx.serialization.Polymorphic<" + serializer.baseClass.c() + ">",
            oc.g_2.a_2.a,
            arrayOf<SerialDescriptor>(),
            oc.f_2.a))
        builder.a = serializer.b
    }
}
