package app.ui2

// Wrapped: () -> Unit (kotlin.jvm.functions.Function0)
object NoOpActionA: () -> Unit {
    /**
     * Does nothing, so it can fill any required () -> Unit slot.
     */
    override fun invoke() {}
}
