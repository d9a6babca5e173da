package values

import kotlin.Function0 as ZeroArgFunction

/**
 * Supplies a fixed [value] when asked.
 */
class ValueWrapper(private val value: FloatValue) : ZeroArgFunction<FloatValue> {
    override fun invoke(): FloatValue = value
}
