package app.ui2

// Wrapped: () -> Unit (kotlin.jvm.functions.Function0)
object NoOpActionC: () -> Unit {
    /**
     * No-op callback; invoking it any number of times changes nothing.
     */
    override fun invoke() {}
}
