package app.schedule

/**
 * Wraps a no-arg action as a one-arg callback, ignoring the argument.
 */
internal class RunnableLambda(
    val action: Function0<Unit>
) : Function1<Void?, Unit> {
    /**
     * The argument is always discarded, so passing null is fine.
     */
    override fun invoke(unused: Void?) {
        action.invoke()
    }
}
