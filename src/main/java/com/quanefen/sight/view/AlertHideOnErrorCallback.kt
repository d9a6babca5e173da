/*
 * Error handler that ignores the throwable and hides the schedule reminder alert by setting it to
 * GONE.
 */
package com.quanefen.sight.view

import android.view.View
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert

class AlertHideOnErrorCallback(
    val alert: ScheduleReminderAlert
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        alert.visibility = View.GONE
    }
}
