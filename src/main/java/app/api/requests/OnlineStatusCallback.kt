/*
 * Saves a received online-status value before forwarding it. A null value is forwarded without
 * saving, and a null callback leaves only the save.
 */
package app.api.requests

import app.model.SettingValue
import com.quanefen.sight.common.util.SettingUtil

// 状態値が 2 以外なら設定に保存してからコールバックを呼ぶ。
class OnlineStatusCallback(private val callback: Function1<SettingValue?, Unit>?) : Function1<SettingValue?, Unit?> {
    override fun invoke(value: SettingValue?) {
        if (value != null) {
            val statusCode = value.status
            if (statusCode != 2) {
                SettingUtil.saveInt(statusCode, "visible_online_status")
            }
        }
        // This runs whether or not anything was saved, so the callback also receives null values
        // and status 2.
        if (callback != null) {
            callback.invoke(value)
        }
    }
}
