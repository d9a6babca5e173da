/*
 * Applies a chosen visibility value: null is ignored, 2 only refreshes the owner's view without
 * saving, and any other value is saved under visible_online_status.
 */
package app.schedule

import app.model.SettingValue
import com.quanefen.sight.common.util.SettingUtil

/**
 * 可见设定的回调
 */
class VisibleStatusHandler(
    val owner: AnalyticsTracker,
) : (SettingValue?) -> Unit {
    override fun invoke(result: SettingValue?) {
        if (result == null) return
        val value = result.value
        if (value == 2) {
            owner.view.refresh()
            return
        }
        SettingUtil.saveInt(value, "visible_online_status")
    }

}
