/*
 * Holds one alarm's settings and times, and derives the hour shown for repeating alarms whose
 * baseTime is "lt" (device time zone) or "st" (UTC plus the scheduler's clock offset).
 * getAdjustedHours rebuilds the ring moment from supposedTime plus minutesBefore; isActiveBaseTime
 * checks for those two bases.
 */
package app.dto

import app.alarm.AlarmScheduler
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID

data class EorzeaAlarmDto (
    var id: Int? = null,
    var aid: String = UUID.randomUUID().toString(),
    var cid: String = "",
    var baseTime: String = "",
    var repeat: Boolean = false,
    var hours: Int = 0,
    var mins: Int = 0,
    var description: String = "",
    var sound: String = "",
    var minutesBefore: Int = 0,
    var category: Int = 0,
    var deviceTimeZone: String = "",
    var active: Boolean = false,
    var reserveTime: Long = 0L,
    var supposedTime: Long = 0L){

    /** When the alarm next rings (epoch ms): the time it was scheduled for. */
    val nextAlarmTime: Long get() = reserveTime

    /**
     * For those alarms the hour comes from supposedTime moved forward by minutesBefore, e.g. 9:50
     * with minutesBefore 10 gives 10:00, hour 10; other alarms return the stored hours.
     */
    fun getAdjustedHours() :Int{
        val hours: Int;
        if(!repeat) return this.hours;
        if(baseTime != "lt" && baseTime != "st") return this.hours;

        val manager = AlarmScheduler()

        val alarmDateTime: Calendar = if(baseTime == "lt") {
            Calendar.getInstance()
        } else {
            Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        }
        alarmDateTime.timeInMillis = this.supposedTime
        alarmDateTime.timeInMillis += this.minutesBefore * 60 * 1000
        if(baseTime == "st") {
            // Apply the offset between the scheduler's clock and the device clock
            alarmDateTime.timeInMillis += (manager.clockUseCase.calculateServerTime() - System.currentTimeMillis())
        }

        // When mins is 0 and the moment isn't on the hour, the hour rounds up (9:30 gives 10), and
        // Calendar wraps 23 to 0.
        if(this.mins != 0) {
            hours = alarmDateTime.get(Calendar.HOUR_OF_DAY)
        } else {
            if (alarmDateTime.get(Calendar.MINUTE) == 0) {
                hours = alarmDateTime.get(Calendar.HOUR_OF_DAY)
            } else {
                alarmDateTime.add(Calendar.HOUR_OF_DAY, 1)
                hours = alarmDateTime.get(Calendar.HOUR_OF_DAY)
            }
        }

        return hours
    }

    fun isActiveBaseTime() : Boolean{
        if(this.repeat) {
            if(this.baseTime == "lt") return true
            if(this.baseTime == "st") return true

        }

        return false
    }
}
