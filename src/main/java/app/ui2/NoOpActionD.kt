package app.ui2

// Wrapped: () -> Unit (kotlin.jvm.functions.Function0)
object NoOpActionD: () -> Unit {
    /**
     * Does nothing; usable wherever a () -> Unit is required.
     */
    override fun invoke() {}
}
