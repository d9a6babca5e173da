package values

/**
 * A style value drawn with [brush] at alpha [value].
 */
class TypedFloat(val brush: Any?, private val value: Float) : FloatValue {
    override fun value(): Float = value
}
