package androidx.appcompat.widget

/** Shows or hides the tooltip of a view through its TooltipCompatHandler. */
class j1_2(private val handler: Any) {
    /** Hides the tooltip. */
    fun a() {
        (handler as TooltipCompatHandler).hide()
    }

    /** Shows the tooltip; [fromTouch] tells whether a touch brought it up. */
    fun c(fromTouch: Boolean) {
        (handler as TooltipCompatHandler).show(fromTouch)
    }
}
