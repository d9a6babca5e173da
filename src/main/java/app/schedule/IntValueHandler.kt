/*
 * Converts the number with toInt and sets it as the view's action index.
 */
package app.schedule

class IntValueHandler(
    val owner: BasePresenter,
) : (Number) -> Unit {

    override fun invoke(
        value: Number,
    ) {
        owner.view.setActionIndex(value.toInt())
    }
}
