package app.schedule

import unnamed.ClickDispatcher

/** エラー時コールバック */
class NetworkErrorHandler(private val owner: VentureRetainerPresenter) : (Exception) -> Unit {
    override fun invoke(t: Exception) {
        // Clears the retry count before showing the empty state and the network message.
        owner.retryCount = 0
        owner.ventureRetainerSelectView.clearVentures()
        owner.ventureRetainerSelectView.showVentureEmpty()
        owner.ventureRetainerSelectView.showMessage(
            "App_Common_Network_Invaild",
            ClickDispatcher(owner, 4)
        )
    }
}
