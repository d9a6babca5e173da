/*
 * Holds what a schedule screen's row handlers share: context, view holder, list listener, cached
 * schedule, block settings, the user's character id, an optional alarm and a timestamp. It also
 * fixes today's date once, at construction.
 */
package app.chat.row

import android.content.Context
import app.adapter.ScheduleListAdapter
import app.chat.viewholder.ScheduleViewHolder
import app.dto.AddressBookCharacter2
import app.error.ScheduleAlarm
import app.model.MarketListingModels
import com.quanefen.sight.common.util.DateUtil
import java.util.Calendar

class ScheduleScreenState(
    val context: Context?,
    val repository: ScheduleViewHolder,
    val characterInfo: ScheduleListAdapter.ScheduleListListener?,
    val scheduleModel: MarketListingModels.CachedSchedule,
    val settings: AddressBookCharacter2,
    val myCharacterId: String,
    val schedule: ScheduleAlarm?,
    val lastUpdated: Long
) {

    val todayDate: Long

    init {
        val cal = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so January is passed as 0; the value is computed once and
        // does not change when midnight passes.
        todayDate = DateUtil.getDayStartMillis(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
    }
}
