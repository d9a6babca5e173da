package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import com.quanefen.sight.view.BlockListActivity
import com.quanefen.sight.view.ReportConfirmActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.api.requests.BaseApiProvider
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import app.listeners.InventorySelectionDialog
import app.listeners.ItemMergeProgressInitializer
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.SplashActivity
import app.listeners.NewArrivalNewsActivity
import app.schedule.CurrencyShopPresenter
import app.schedule.MarketListingRetainerPresenter
import app.schedule.VentureRetainerPresenter
import app.api.requests.MarketApi
import app.api.requests.SalesNotificationCallback
import app.api.requests.SalesNotificationTimeCoroutine
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity

/**
 * Click listener whose [kind] picks the action; [target] must be the type that the branch casts
 * to, or the click throws ClassCastException.
 */
class ActionClickListener(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Minute picker OK: the picked minute goes to the listener and the dialog closes.
            0 -> {
                val dialog = target as MinutePickerDialog
                dialog.listener.invoke(dialog.binding.spinner.value)
                dialog.dismiss()
            }
            // Boot update dialog: the store page of this app opens through the provider's chooser.
            1 -> {
                val packageName = SightApplication.instance.packageName
                BaseApiProvider.startChooser(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            }
            // Character choice dialog: the character selection screen opens.
            2 -> {
                val activity = target as Activity
                activity.startActivity(Intent(activity, CharacterSelectionActivity::class.java))
            }
            // Currency shop with no products: the action asks for the products again.
            3 -> {
                val presenter = target as CurrencyShopPresenter
                presenter.requestProducts()
            }
            // Market retainer list shown offline: the action loads the retainers again.
            4 -> {
                val presenter = target as MarketListingRetainerPresenter
                presenter.fetchRetainerList()
            }
            // Venture retainer list after a network failure: the action loads the list again.
            5 -> {
                val presenter = target as VentureRetainerPresenter
                presenter.showRetainers(true, null)
            }
            // Age check's register button: the birth year and month entered are asked to be confirmed.
            7 -> {
                val activity = target as AgeVerificationActivity
                val year = activity.yearInput?.text?.toIntOrNull() ?: return
                val month = activity.monthInput?.text?.toIntOrNull() ?: return
                activity.showAgeConfirmDialog(year, month)
            }
            // Block list's action: enters selection mode, the footer sliding up with the unblock button.
            8 -> {
                val activity = target as BlockListActivity
                activity.setTitleText(R.string.a012_title)
                activity.blockListAdapter.selectionMode = true
                activity.blockListAdapter.notifyDataSetChanged()
                activity.footer.visibility = View.VISIBLE
                activity.footer.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_from_bottom))
                activity.updateFooter()
                activity.actionView.showNext()
            }
            // App data deleted (DeleteAppDataConfirmationActivity): the app starts again at Splash,
            // with no earlier screen left behind.
            14 -> {
                val activity = target as Activity
                val intent = Intent(activity, SplashActivity::class.java).setAction(Intent.ACTION_MAIN)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
            }
            // Inventory selection dialog: the close icon closes it.
            21 -> {
                val dialog = target as InventorySelectionDialog
                dialog.dialog.dismiss()
            }
            // Item merge screen: the merge button merges the checked stacks, showing the progress.
            24 -> {
                val activity = target as ItemMergeActivity
                activity.mergeButton?.isClickable = false
                ItemMergeProgressInitializer(activity, activity.selectedInventory).invoke()
            }
            // Sales notification settings' save button: the chosen interval goes to the server with
            // its timeframe and hours (daily: the picked hour; hourly in chosen hours: each hour of
            // the ranges), is kept in Room once the server has it, and the screen closes (hideSales).
            25 -> {
                val activity = target as MarketSalesNotificationSettingActivity
                val interval = activity.intervalAdapter?.selected?.value ?: return
                val timeRange = when (interval) {
                    "hourly" -> activity.timeframeAdapter?.selected?.value ?: return
                    "daily" -> "specify"
                    else -> ""
                }
                val hours = when {
                    interval == "daily" -> listOfNotNull(activity.selectedTime?.code)
                    interval == "hourly" && timeRange == "specify" -> activity.viewModel.alerts.flatMap { it.timeList }
                    else -> emptyList()
                }.toMutableList()
                MarketApi.getInstance().requestAsync(BaseApiProvider.ApiRequestData(
                    SalesNotificationTimeCoroutine(SightApplication.instance.appToken.orEmpty(), interval, timeRange, hours),
                    onSuccess = SalesNotificationCallback(interval, timeRange, hours) { activity.hideSales() }
                ))
            }
            // Report sent dialog (ReportConfirmActivity): closes the report and the form before it.
            28 -> {
                val activity = target as ReportConfirmActivity
                activity.finishPrevActivity = true
                activity.finish()
                activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
            }
            // New arrival news: the Lodestone link opens the current article's page.
            26 -> {
                val activity = target as NewArrivalNewsActivity
                if (activity.currentUrl.isEmpty()) return
                activity.openUrl(activity.currentUrl)
            }
        }
    }
}
