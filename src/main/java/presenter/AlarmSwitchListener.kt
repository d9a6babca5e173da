package presenter

import app.schedule.EnqueteLoader
import com.quanefen.sight.view.SightBaseActivity

/** Sending the questionnaire answer failed: the loading ends and the error is shown. */
class AlarmSwitchListener(private val loader: EnqueteLoader) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        loader.view.showLoadingStatus(false)
        (loader.view as? SightBaseActivity)?.showError(e)
    }
}
