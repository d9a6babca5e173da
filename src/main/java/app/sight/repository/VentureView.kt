package app.sight.repository

import android.view.View
import address.book.ScheduleListener
import com.quanefen.sight.dto.response.RetainerVentureDetail

/**
 * All arguments are non-null, so callers pass an empty list rather than null.
 */
interface VentureView : BaseView {
  fun showVentureName(name: String)
  fun showVentures(ventures: List<RetainerVentureDetail>)
  fun showVentureEmpty()
  /** SightBaseActivity implements it: the warning text with a button action. */
  fun showWarningWithAction(text: String, l: View.OnClickListener?)

  // The names the venture presenter uses, pointed at the members above.
  fun clearVentures() = showVentures(emptyList())
  fun showMessage(messageStr: String, clickHandler: View.OnClickListener?) = showWarningWithAction(messageStr, clickHandler)
  fun showErrorWithRetry(error: Throwable, listener: ScheduleListener?) = showErrorDialog(error, listener)
}
