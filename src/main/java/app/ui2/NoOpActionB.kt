package app.ui2

// Wrapped: () -> Unit (kotlin.jvm.functions.Function0)
object NoOpActionB: () -> Unit {
    /**
     * Empty body; passing this object as a callback causes no effect.
     */
    override fun invoke() {}
}
