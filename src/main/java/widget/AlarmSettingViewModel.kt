package widget

import androidx.lifecycle.ViewModel
import app.dto.EorzeaAlarmDto as EorzeaAlarm
import app.repository.ClockRepository
import com.quanefen.sight.usecase.HomeClockUseCase

/**
 * State of the alarm edit screen: the alarm as stored (savedAlarm), the copy being edited
 * (editingAlarm), and whether it is a new alarm.
 */
class AlarmSettingViewModel : ViewModel() {

    /** Reads the server clock that alarms in server or Eorzea time depend on. */
    class ServerClock {
        private val clockUseCase = HomeClockUseCase(ClockRepository())

        /** The current server time in milliseconds, or 0 when no server time is known. */
        fun currentOffset(): Long = clockUseCase.calculateServerTime()
    }

    var savedAlarm: EorzeaAlarm? = null

    var editingAlarm: EorzeaAlarm? = null

    /** Same as [editingAlarm]. */
    var alarm: EorzeaAlarm?
        get() = editingAlarm
        set(value) { editingAlarm = value }

    var isNewAlarm: Boolean = false

    val sntpOffset = ServerClock()

    /** Puts the edited alarm in the category with this id. */
    fun selectCategory(id: Int) {
        editingAlarm = editingAlarm?.copy(category = id)
    }

    /** Sets the time of day the edited alarm goes off. */
    fun setTime(hour: Int, minute: Int) {
        editingAlarm = editingAlarm?.copy(hours = hour, mins = minute)
    }

    /** Forgets the loaded alarm (stored and edited copies), as after it was deleted. */
    fun clearSelection() {
        savedAlarm = null
        editingAlarm = null
    }

    /** Whether the edited alarm is set in Eorzea time. */
    fun isEorzeaClock(): Boolean = editingAlarm?.baseTime == "et"
}
