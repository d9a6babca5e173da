/*
 * Spinner listener that records the chosen data center, saves it under a settings key, and then
 * reloads the character list for it.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.AdapterView
import com.quanefen.sight.common.util.SettingUtil

class DataCenterSelectListener(
    val activity: CharacterSelectionActivity
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ) {
        // If the entry at this position has a null name, the previous data center stays in place.
        // The list below is still reloaded using that old value.
        activity.serverItems[position].name?.let {
            activity.dataCenter = it
            SettingUtil.saveString("select_data_center", it)
        }
        // The activity's presenter must be non-null by the time a selection arrives, or this
        // throws.
        activity.presenter!!.loadCharacterList(activity.dataCenter)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
