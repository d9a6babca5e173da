/*
 * Reloads the owner's data source on click, doing nothing while it is null.
 */
package app.ui

import android.view.View

class RetryClickListener(private val owner: ScheduleDetailInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val dataSource = owner.dataSource ?: return
        dataSource.refreshData()
    }
}
