package app.ui2

/**
 * Returns Unit on every call and keeps no state between calls.
 */
object UnitProvider : () -> Any {
    override fun invoke(): Any {
        return Unit
    }
}
