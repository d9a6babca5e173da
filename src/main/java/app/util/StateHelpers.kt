/*
 * Static helpers: merging two float values, picking a fallback for an unset value, combining a
 * hash, tagging a protobuf field descriptor, joining strings, and mapping integer state codes to
 * names. Each helper is standalone and stateless. networkTypeLabel and networkTypeName use the
 * same code table but handle unknown codes differently.
 */
package app.util

import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import androidx.room.util.TableInfo
import kotlin.Function0 as ZeroArgFunction
import values.FloatValue
import values.TypedFloat
import values.ValueSupplier
import values.ValueWrapper

object StateHelpers {
    // Merges b over a; two typed values keep b's brush and take a's value where b's is NaN.
    @JvmStatic
    fun combineStates(a: FloatValue, b: FloatValue): FloatValue {
        if (b is TypedFloat) {
            if (a is TypedFloat) {
                // The fallback is invoked only in the NaN branch below, so it is read only when b
                // has no usable value.
                val fallback: ZeroArgFunction<Float> = ValueSupplier(a)
                val value = b.value().let { if (it.isNaN()) fallback.invoke() else it }
                return TypedFloat(b.brush, value)
            }
            // When only b is typed, b is returned unchanged and a is ignored.
            return b
        }
        // When only a is typed, a wins; when neither is typed, b decides through orElse, with a
        // wrapped as the alternative.
        return if (a is TypedFloat) a else b.orElse(ValueWrapper(a))
    }

    @JvmStatic
    fun resolveOrDefault(value: FloatValue, fallback: ZeroArgFunction<FloatValue>): FloatValue {
        // The fallback is invoked only when value equals the Unset singleton, so any other value,
        // including a NaN one, is returned as is.
        return if (value == FloatValue.Unset.instance) fallback.invoke() else value
    }

    @JvmStatic
    fun hashCombine(id: List<*>, rjustMod: Int, mod: Int): Int {
        // Int arithmetic wraps silently on overflow. For example, an empty list has hash code 1,
        // so rjustMod 2 and mod 3 give (1 + 2) * 3 = 9.
        return (id.hashCode() + rjustMod) * mod
    }

    @JvmStatic
    fun withProtobufTag(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
        // The AtProtobuf property carries the tag number and is attached to the builder before the
        // descriptor is built.
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()
    }

    @JvmStatic
    fun concatPair(prefix: String, a: TableInfo, mid: String, b: TableInfo): String {
        // The string template calls toString() on each TableInfo.
        return "$prefix$a$mid$b"
    }

    @JvmStatic
    fun concatFive(a: String, b: String, c: String, d: String, e: String): String {
        return "$a$b$c$d$e"
    }

    @JvmStatic
    fun inflaterStateName(state: Int): String {
        // Any code outside 1–10, including 0 and negative values, yields the literal text "null",
        // not a null reference.
        return when (state) {
            1 -> "HEADER"
            2 -> "HEADER_EXTRA_LEN"
            3 -> "HEADER_EXTRA"
            4 -> "HEADER_NAME"
            5 -> "HEADER_COMMENT"
            6 -> "HEADER_CRC"
            7 -> "INITIALIZE_INFLATER"
            8 -> "INFLATING"
            9 -> "INFLATER_NEEDS_INPUT"
            10 -> "TRAILER"
            else -> "null"
        }
    }

    @JvmStatic
    fun streamSectionName(state: Int): String {
        return when (state) {
            1 -> "HEADER"
            2 -> "BODY"
            else -> "null"
        }
    }

    @JvmStatic
    fun networkTypeLabel(state: Int): String {
        return when (state) {
            1 -> "NOT_REQUIRED"
            2 -> "CONNECTED"
            3 -> "UNMETERED"
            4 -> "NOT_ROAMING"
            5 -> "METERED"
            6 -> "TEMPORARILY_UNMETERED"
            else -> "null"
        }
    }

    @JvmStatic
    fun directionName(state: Int): String {
        return when (state) {
            1 -> "INBOUND"
            2 -> "OUTBOUND"
            else -> "null"
        }
    }

    @JvmStatic
    fun networkTypeName(state: Int): String {
        // Same table as networkTypeLabel, but any code outside 1–6 throws NullPointerException
        // instead of returning "null".
        return when (state) {
            1 -> "NOT_REQUIRED"
            2 -> "CONNECTED"
            3 -> "UNMETERED"
            4 -> "NOT_ROAMING"
            5 -> "METERED"
            6 -> "TEMPORARILY_UNMETERED"
            else -> throw NullPointerException()
        }
    }
}
