package app.ui

/**
 * Invoking it saves the owner's portrait.
 */
class RefreshAction(val owner: PortraitDialogFragment) : () -> Unit {
    override fun invoke() {
        val style = PortraitDialogFragment.DEFAULT_STYLE
        owner.savePortrait()
    }
}
