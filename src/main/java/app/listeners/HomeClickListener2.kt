/*
 * Handles clicks on the home screen, with type picking one of five actions: open category
 * selection, refresh, open the currency shop, open an app's store page, or dispatch a
 * clear-position request. Every action goes through the HomeActivity given at construction.
 */
package app.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.api.requests.RequestDispatcher
import app.schedule.ClearPositionCallback
import app.settings.AccountBlacklistStore
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class HomeClickListener2(
    val homeActivity: HomeActivity,
    val type: Int
) : View.OnClickListener {
    companion object {
        private const val NO_FLAG = 0
        private const val CHANNEL_ONE = 1
        private const val MESSAGE_THREE = 2
        private const val MESSAGE_TWO = 3
    }

    override fun onClick(v: View) {
        when (type) {
            NO_FLAG -> {
                // isNavigating stops repeat taps from launching the screen twice; it is set here
                // but never cleared in this listener.
                if (homeActivity.isNavigating) return
                homeActivity.isNavigating = true
                // WKT is true when the blacklist store's two texts differ; instance!! throws if
                // the store has not been created.
                val intent = Intent(homeActivity, MarketPurchaseCategorySelectActivity::class.java)
                    .putExtra("BROWSE_MODE", true)
                    .putExtra("WKT", AccountBlacklistStore.instance!!.firstText.get() != AccountBlacklistStore.instance!!.secondText.get())
                homeActivity.activityResultLauncher.launch(intent)
                homeActivity.overrideBackTransition(R.anim.slide_from_right)
            }
            CHANNEL_ONE -> {
                homeActivity.showProgress(true)
                homeActivity.viewModel?.refresh()
            }
            MESSAGE_THREE -> {
                homeActivity.launchActivity(CurrencyShopActivity::class.java)
            }
            MESSAGE_TWO -> {
                // The market: scheme needs a store app, so if that launch throws
                // ActivityNotFoundException the same details page opens through its web address.
                try {
                    homeActivity.startChooserIntent(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.companion"))
                    )
                } catch (ex: ActivityNotFoundException) {
                    homeActivity.startChooserIntent(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.companion"))
                    )
                }
            }
            else -> {
                // Returns without dispatching when the view model is null, so no request is
                // queued.
                val analytics = homeActivity.viewModel ?: return
                RequestDispatcher.getInstance().dispatch(0, ClearPositionCallback(analytics, 0))
            }
        }
    }
}
