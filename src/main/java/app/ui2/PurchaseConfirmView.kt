package app.ui2

/**
 * Message views with tappable character links report the tapped character through
 * [LinkMovementListener].
 */
class PurchaseConfirmView {
    /** Also opens the URLs tapped in a message ([SpanTouchMovement.LinkClickListener]). */
    interface LinkMovementListener : SpanTouchMovement.LinkClickListener {
        /** The character link for cid was tapped. */
        fun onLinkClick(cid: String)
    }
}
