package app.sight.repository

import address.book.ErrorDialogHelper
import address.book.ScheduleListener
import com.quanefen.sight.view.SightBaseActivity

/**
 * What every screen offers its presenter. The screens are SightBaseActivity subclasses, which
 * provide the loading and progress members.
 */
interface BaseView {
    fun showLoading()

    fun showLoadingStatus(isLoading: Boolean)

    fun dismissProgressDialog()

    fun notifyStatus(defaultMediaTypeId: Int, isVisible: Boolean)

    /** Shows or hides the loading overlay. */
    fun showLoading(visible: Boolean) = showLoadingStatus(visible)

    fun hideLoading() {
        showLoadingStatus(false)
        dismissProgressDialog()
    }

    /**
     * Shows the error dialog for an error: a Throwable is mapped to its app error, a String
     * names the app error directly. The listener gets the dialog's button.
     */
    fun showErrorDialog(error: Any?, listener: ScheduleListener? = null) {
        val activity = this as? SightBaseActivity ?: return
        when (error) {
            is String -> ErrorDialogHelper.showTaggedErrorDialog(activity, error, null, listener)
            is Throwable -> ErrorDialogHelper.handleThrowableError(activity, error, listener, listener != null)
            else -> ErrorDialogHelper.showGeneralErrorDialog(activity)
        }
    }

    /** Shows the app error named by [key] with the values its message takes. */
    fun showErrorDialog(key: String, params: Map<String, String>?, listener: ScheduleListener?) {
        val activity = this as? SightBaseActivity ?: return
        ErrorDialogHelper.showTaggedErrorDialog(activity, key, params, listener)
    }
}
