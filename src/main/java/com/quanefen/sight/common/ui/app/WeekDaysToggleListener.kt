/*
 * Relays each button's check change to the WeekDaysToggle's checkListener, and does nothing while
 * no listener is set.
 */
package com.quanefen.sight.common.ui.app

import android.widget.CompoundButton
import android.widget.ToggleButton

/**
 * 把星期按钮的勾选变化转发给 WeekDaysToggle 上设置的监听器。
 */
class WeekDaysToggleListener(
    val toggle: WeekDaysToggle
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val listener = toggle.checkListener ?: return

        // The cast means this listener may only be attached to ToggleButtons.
        listener.onCheckChanged(buttonView as ToggleButton, isChecked)
    }

}
