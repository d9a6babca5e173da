/*
 * Keeps a list of alert time ranges over 24 hourly slots in the device's default time zone and
 * checks them for errors. The initializer builds and sorts the slots once, then keys them by
 * position in slotsByIndex. setAlertRange expands an alert's start and end into the slot ids
 * between them. recomputeOverlaps flags alerts from those lists, and canAlert refuses while any
 * flag is set, so setAlertRange should run before recomputeOverlaps.
 */
package widget

import androidx.lifecycle.ViewModel
import app.model.ZonedTime
import app.ui.util.HourSlotComparator
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.DateUtil
import gb.CollectionUtils
import gb.EmptyLists
import gb.MutableLists
import java.util.TimeZone

class AlertScheduleViewModel : ViewModel() {

    val hourSlots = ArrayList<ZonedTime>()
    val slotsByIndex = LinkedHashMap<Int, ZonedTime>()

    val alerts = ArrayList<TimeRange>()

    val timeZone: TimeZone = TimeZone.getDefault()

    /**
     * Sorting happens before indexing, so slotsByIndex keys follow the sorted order.
     */
    init {
        for (i in 0 until 24) {
            hourSlots.add(
                ZonedTime(
                    i,
                    timeZone,
                    DateUtil.getTimeAtHourInZone(i, timeZone.id)
                )
            )
        }
        if (hourSlots.size > 1) {
            MutableLists.sortWith(hourSlots, HourSlotComparator<ZonedTime>())
        }
        for ((idx, slot) in hourSlots.withIndex()) {
            slotsByIndex[idx] = slot
        }
    }

    fun addEmptyAlert() {
        alerts.add(TimeRange(-1, -1, EmptyLists.EMPTY))
    }

    /**
     * True only when no alert is flagged, no alert has exactly one end set, and at least one alert
     * is fully set; the premium check decides last.
     */
    fun canAlert(): Boolean {
        if (alerts.any { it.startAlert || it.endAlert }) return false
        if (alerts.any { (it.startTime == -1) != (it.endTime == -1) }) return false
        if (alerts.isEmpty()) return false
        if (alerts.all { it.startTime == -1 && it.endTime == -1 }) return false
        return SightApplication.isPremium()
    }

    // Marks alerts whose range is reversed or shares hours with an earlier alert.
    fun recomputeOverlaps() {
        var allUsed = LinkedHashSet<Int>()
        for (alert in alerts) {
            alert.alertType = AlertType.ALERT_NONE

            // A negative time means an unset end, as created by addEmptyAlert.
            val hasStart = alert.startTime >= 0
            val hasEnd = alert.endTime >= 0
            if (hasStart && hasEnd) {
                val sIdx = findSlotById(alert.startTime).hour
                val eIdx = findSlotById(alert.endTime).hour
                // A reversed alert skips the overlap check and its times are never added to
                // allUsed.
                if (sIdx > eIdx) {
                    alert.startAlert = true
                    alert.endAlert = true
                    alert.alertType = AlertType.ALERT_REVERSE
                    continue
                }
            }

            val combined = ArrayList<Int>()
            combined.addAll(CollectionUtils.toMutableList(allUsed))
            combined.addAll(alert.timeList)

            // Values repeated inside this alert's own list also count; for example, allUsed {3,4}
            // with timeList [4,5] gives dupes {4}.
            val dupes = ArrayList<Int>()
            for (v in combined) {
                if (combined.count { it == v } > 1) dupes.add(v)
            }
            val dupSet = CollectionUtils.toSet(dupes)

            alert.startAlert = dupSet.contains(alert.startTime)
            alert.endAlert = dupSet.contains(alert.endTime)

            // The shared hours lie strictly inside the range, so both ends are flagged.
            if (dupSet.isNotEmpty() && !alert.startAlert && !alert.endAlert) {
                alert.startAlert = true
                alert.endAlert = true
            }

            if (alert.startAlert || alert.endAlert) {
                alert.alertType = AlertType.ALERT_OVERLAP
            }

            // Later alerts are checked only against earlier, non-reversed ones.
            allUsed.addAll(alert.timeList)
        }
    }

    fun findSlotById(id: Int): ZonedTime {
        for (slot in hourSlots) {
            if (slot.code == id) return slot
        }
        return ZonedTime(-1, timeZone, null)
    }

    /**
     * Returns 0 when nothing matches, the same as a match at the first index.
     */
    fun findIndexBySlotId(id: Int): Int {
        for ((idx, slot) in slotsByIndex) {
            if (slot.code == id) return idx
        }
        return 0
    }

    fun getSlotIdAt(index: Int): Int {
        return slotsByIndex[index]?.code ?: 0
    }

    fun setAlertRange(rowIndex: Int) {
        val times = ArrayList<Int>()
        val startIdx = findSlotById(alerts[rowIndex].startTime).hour
        val endIdx = findSlotById(alerts[rowIndex].endTime).hour
        // A reversed range leaves timeList empty; start hour 2 and end hour 4 give the slot ids at
        // indices 2, 3 and 4.
        if (startIdx <= endIdx) {
            for (i in startIdx..endIdx) times.add(getSlotIdAt(i))
        }
        alerts[rowIndex].timeList = CollectionUtils.toList(times)
    }

}
