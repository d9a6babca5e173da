package app.ui.callback

/** A callback run when a drop-down entry's action is chosen. */
interface DropDownItem {
    fun onAction()
}
