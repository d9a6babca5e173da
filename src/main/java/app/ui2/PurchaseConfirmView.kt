package app.ui2

/**
 * Message views with tappable character links report the tapped character through
 * [LinkMovementListener].
 */
class PurchaseConfirmView {
    interface LinkMovementListener {
        /** The character link for cid was tapped. */
        fun onLinkClick(cid: String)
    }
}
