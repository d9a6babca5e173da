/*
 * Annotation kept at runtime on classes to name a KSerializer class; when omitted, with defaults
 * to KSerializer itself.
 */
package app.serialization.polymorphic

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class UseSerializer(
    val with: KClass<out KSerializer<*>> = KSerializer::class
)
