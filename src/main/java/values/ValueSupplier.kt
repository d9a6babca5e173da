package values

import kotlin.Function0 as ZeroArgFunction

/**
 * Supplies the alpha of [source] when asked.
 */
class ValueSupplier(private val source: FloatValue) : ZeroArgFunction<Float> {
    override fun invoke(): Float = source.value()
}
