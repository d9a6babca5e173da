package app.schedule

import kotlin.jvm.internal.Lambda

class VoidCompletionLambda(
    private val owner: ScreenHost,
) : Lambda<Unit>(1), (Void?) -> Unit {

    /**
     * The result value is ignored, and completion only closes the report screen.
     */
    override fun invoke(any: Void?) {
        owner.view.close()
    }
}
