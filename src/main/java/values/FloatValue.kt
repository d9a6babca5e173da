package values

import kotlin.Function0 as ZeroArgFunction

/**
 * A style value that is either unset, a plain value, or a [TypedFloat] carrying a brush and an
 * alpha.
 */
interface FloatValue {
    /** The alpha of this value; NaN when it has none. */
    fun value(): Float

    /** This value, or the one [other] supplies when this one is [Unset]. */
    fun orElse(other: ZeroArgFunction<FloatValue>): FloatValue = if (this == Unset.instance) other.invoke() else this

    /** The absent value. */
    class Unset private constructor() : FloatValue {
        override fun value(): Float = Float.NaN

        companion object {
            @JvmField
            val instance = Unset()
        }
    }
}
