package app.schedule

import android.content.Context
import android.content.Intent
import android.view.View
import app.api.requests.PaymentProvider
import app.api.requests.RetainerRequestSender
import app.db.tasks.SettingRepository
import app.message.Observer
import app.model.ApiResponse
import app.sight.repository.MapView
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.HomeActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import dc.CursorUtil

/**
 * The home screen's presenter: reloads the home data for [view], reports its errors, applies the
 * online-status setting and ends the session when the character is changed. Its handlers reach
 * its parts as [reporter], [session], [profileView] and [getEvents], which are this presenter.
 */
class AnalyticsTracker(val view: HomeActivity) {

    val context: Context get() = view

    val mapView: MapView get() = view

    /** The world status last read from the database. */
    var cachedSettings: ApiResponse? = null
    var cachedResponse: ApiResponse? = null

    /** Set while the wallet is fetched again after a failed home load. */
    var retrying = false
    var hasError = false
    var isLoading = false

    /** Seconds the stored lodestone version is reused before it is fetched again. */
    var cacheSeconds = 600L

    val reporter: AnalyticsTracker get() = this
    val session: AnalyticsTracker get() = this
    val profileView: AnalyticsTracker get() = this

    /** The reload button, disabled while an error dialog's change is applied. */
    val target: View get() = view.findViewById(R.id.btn_reload)

    fun getEvents(): AnalyticsTracker = this

    /**
     * Reloads the stored world status and the lodestone version, asks the server for the
     * character's world and login status (the header's; a game maintenance shows the alert) and
     * for the day's login bonus, then redraws the home menu.
     */
    fun reload() {
        isLoading = true
        cachedSettings = SettingRepository.findSettings()
        Observer(VersionCheckTask(this)).execute()
        RetainerRequestSender.fetchRetainerSettings(RetainerRequestSender.getInstance(), CharacterWorldHandler(this), MaintenanceErrorHandler(this), true, 0)
        // The day's login bonus (the server gives it once a day per character), then the wallet.
        PaymentProvider.getInstance().acquireTorveNor(TorveNorHandler(this), MaintenanceErrorHandler2(this), SetLoadingStateLambda(this), true)
        view.showEmptyState()
        setProgress(2)
    }

    fun refresh() = reload()

    /** 0 shows the loading state, any other value hides it. */
    fun setProgress(state: Int) {
        view.setLoading(state == 0)
        if (state != 0) isLoading = false
    }

    fun reportError(e: Exception) {
        view.showLoadingStatus(false)
        view.showThrowable(e, null)
    }

    /** The server took the online-status setting [position]: keep it and redraw the header. */
    fun clearPosition(position: Int) {
        SettingUtil.saveInt(position, "visible_online_status")
        view.refresh()
    }

    fun sendReviewEvent(position: Int, result: String) {
        CursorUtil.logEvent(context, result, null)
        view.reviewResultHandler?.onReviewResult(position, result)
    }

    fun reset() {
        retrying = false
        hasError = false
        cachedResponse = null
    }

    fun release() {
        target.isEnabled = true
        view.setLoading(false)
    }

    /** Ends the logged-in session and goes back to the character selection. */
    fun clearSession() {
        SettingUtil.remove("app_character")
        view.showLoadingStatus(false)
        view.startActivity(
            Intent(view, CharacterSelectionActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        view.finish()
    }
}
