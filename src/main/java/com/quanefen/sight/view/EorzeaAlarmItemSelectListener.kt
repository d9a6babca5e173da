/*
 * Spinner listener that copies the chosen reminder option's minutes-before value into the view
 * model's alarm.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.AdapterView

class EorzeaAlarmItemSelectListener(
    val activity: EorzeaAlarmSettingActivity,
    val settingList: ArrayList<EorzeaAlarmSettingActivity.ReminderOption>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val viewModel = activity.viewModel
        val selected = settingList[position]
        // The alarm is replaced with a copy rather than mutated, so its other fields stay the
        // same. It must already be non-null, or this throws.
        viewModel.alarm = viewModel.alarm!!.copy(minutesBefore = selected.minutesBefore)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
