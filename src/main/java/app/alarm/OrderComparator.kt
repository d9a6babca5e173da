package app.alarm

import app.dto.EorzeaAlarmDto as EorzeaAlarm

/**
 * Orders alarms by their supposed time.
 */
class OrderComparator<T> : Comparator<EorzeaAlarm> {
    /**
     * Only supposedTime is compared; no other field of EorzeaAlarm takes part.
     */
    override fun compare(a: EorzeaAlarm, b: EorzeaAlarm): Int {
        return v4.m0_2.compare(a.supposedTime, b.supposedTime)
    }
}
