/*
 * Maps server error codes to widget message keys and sends each key to a subclass's maintenance or
 * error display, either by character id or through a parameter object. Subclasses supply slot
 * lookup, data conversion, character id resolution and the two display methods, and findWidget and
 * the parameter-based handlers build on those. The companion holds the code-to-key table and a
 * start-of-day helper, and the instance methods forward to both. enqueueWidgetUpdate separately
 * dispatches work on a shared controller when the registry reports no widgets.
 */
package app.widget2

import android.content.Context
import app.alarm.WidgetProviderRegistry
import com.quanefen.sight.SightApplication
import e5.CancelWorkRunnable
import java.util.Calendar
import v4.WorkController

abstract class BaseWidgetHandler {
  /**
   * Does nothing for a null context or when the registry reports any widget, so it reaches the
   * controller only when there are no widgets; it gets the controller from the application context
   * rather than the context passed in.
   */
  open fun enqueueWidgetUpdate(context: Context?, ids: IntArray?) {
    if (context == null) {
      return
    }

    val providers = WidgetProviderRegistry()
    if (providers.hasAnyWidget(context)) {
      return
    }

    val workController = WorkController.getInstance(SightApplication.R.applicationContext)
    // Hand the unique "AppWidgetUpdateWork" job over to the controller's task executor
    workController.taskExecutor.execute(CancelWorkRunnable(workController, "AppWidgetUpdateWork", true))
  }

  abstract fun isSlotValid(slot: Int): Boolean

  abstract fun isSlotActive(slot: Int): Boolean

  abstract fun getSlotIndex(type: String): Int

  abstract fun getWidgetString(index: Int): String

  abstract fun toCommonWidgetData(rawData: WidgetParameter): CommonWidgetData?

  abstract fun resolveCharacterId(slotKey: String): String?

  open fun findWidget(wid: String): WidgetParameter? {
    // A null character id from the subclass makes this return null instead of a parameter.
    val characterId = resolveCharacterId(wid) ?: return null
    return WidgetDataParameter2(characterId)
  }

  abstract fun showMaintenance(characterId: String, message: String)

  abstract fun showError(characterId: String, message: String)

  /**
   * The cast throws ClassCastException for any parameter that is not a WidgetDataParameter2, and
   * the error variant below has the same rule.
   */
  open fun showMaintenanceForParameter(parameter: WidgetDataParameter, message: String) {
    showMaintenance((parameter as WidgetDataParameter2).characterId, message)
  }

  open fun showErrorForParameter(parameter: WidgetDataParameter, message: String) {
    showError((parameter as WidgetDataParameter2).characterId, message)
  }

  /**
   * Maintenance keys receive the raw code, so SERVER_ERROR_GAME_MAINTENANCE reaches
   * showMaintenance unchanged. Other known codes pass the mapped key, so
   * SERVER_ERROR_SESSION_INVALID shows widget_error_need_reset, and unknown codes show nothing.
   */
  fun handleServerError(cid: String, errorCode: String) {
    when (toWidgetMessageKey(errorCode)) {
      WIDGET_ERROR_SERVER_MAINTENANCE -> showMaintenance(cid, errorCode)
      WIDGET_ERROR_SERVER_UNEXPECTED -> Unit
      else -> showError(cid, toWidgetMessageKey(errorCode))
    }
  }

  /**
   * Routes the same way as handleServerError, but by a parameter instead of a character id.
   */
  fun handleParameterError(parameter: WidgetDataParameter, errorCode: String) {
    when (toWidgetMessageKey(errorCode)) {
      WIDGET_ERROR_SERVER_MAINTENANCE -> showMaintenanceForParameter(parameter, errorCode)
      WIDGET_ERROR_SERVER_UNEXPECTED -> Unit
      else -> showErrorForParameter(parameter, toWidgetMessageKey(errorCode))
    }
  }

  /** The widget message key of a server error code (the renderer asks its handler). */
  @JvmName("messageKeyOf")
  fun toWidgetMessageKey(code: String?): String = Companion.toWidgetMessageKey(code)

  /** Midnight of the given time's day, in the default time zone. */
  @JvmName("dayStartOf")
  fun startOfDayMillis(time: Long): Long = Companion.startOfDayMillis(time)

  companion object {
    private const val WIDGET_ERROR_SERVER_MAINTENANCE = "widget_error_server_maintenance"
    private const val WIDGET_ERROR_SERVER_UNEXPECTED = "widget_error_server_unexpected"
    private const val WIDGET_ERROR_NEED_UPDATE = "widget_error_need_update"
    private const val WIDGET_ERROR_NEED_RESET = "widget_error_need_reset"
    private const val WIDGET_ERROR_NEED_AWAIT = "widget_error_need_await"
    private const val WIDGET_ERROR_NEED_ACCOUNT_CHANGE = "widget_error_need_account_change"
    private const val WIDGET_ERROR_NEED_LOGIN = "widget_error_need_login"

    @JvmStatic
    fun toWidgetMessageKey(code: String?): String {
      return when (code) {
        "SERVER_ERROR_SESSION_INVALID" -> WIDGET_ERROR_NEED_RESET
        "SERVER_ERROR_API_OLD_WIDGET_VERSION" -> WIDGET_ERROR_NEED_UPDATE
        "SERVER_ERROR_ACCOUNT_MISSMATCH" -> WIDGET_ERROR_NEED_ACCOUNT_CHANGE
        "SERVER_ERROR_SERVICE_UNAVAILABLE",
        "SERVER_ERROR_GAME_MAINTENANCE",
        "SERVER_ERROR_INFO_MAINTENANCE",
        "SERVER_ERROR_REGION_UNAVAILABLE",
        "SERVER_ERROR_SERVER_UNAVAILABLE" -> WIDGET_ERROR_SERVER_MAINTENANCE
        "SERVER_ERROR_WORLD_REQUEST_LIMIT",
        "SERVER_ERROR_API_ACCOUNT_REQUEST_LIMIT" -> WIDGET_ERROR_NEED_AWAIT
        "WIDGET_ERROR_LOGIN_REQUIRED" -> WIDGET_ERROR_NEED_LOGIN
        else -> WIDGET_ERROR_SERVER_UNEXPECTED
      }
    }

    @JvmStatic
    fun startOfDayMillis(time: Long): Long {
      return Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
      }.timeInMillis
    }
  }
}
