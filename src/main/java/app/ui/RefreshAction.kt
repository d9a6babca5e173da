package app.ui

/**
 * Invoking it calls saveImage on the owner.
 */
class RefreshAction(val owner: PortraitDialogFragment) : () -> Unit {
    override fun invoke() {
        val style = PortraitDialogFragment.DEFAULT_STYLE
        owner.saveImage()
    }
}
