/*
 * Forwards a view click to the adapter's listener as onRetry for every type; a null listener skips
 * it.
 */
package app.adapter

import android.view.View

/**
 * クリックウォッチャー
 */
class ViewClickForwarder(val adapter: ScheduleAttendanceAdapter, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                adapter.listener?.onRetry()
            }

            else -> {
                adapter.listener?.onRetry()
            }
        }
    }
}
