package values

import functions.ZeroArgFunction

/**
 * Supplies a fixed [value] when asked.
 */
class ValueWrapper(private val value: FloatValue) : ZeroArgFunction<FloatValue> {
    override fun invoke(): FloatValue = value
}
