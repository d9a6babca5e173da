/*
 * Orders ClassJobInfo values by scheduleX and then by scheduleY, both compared as ints, and offers
 * one shared instance.
 */
package app.adapter

import app.model3.ClassJobInfo
import functional.BiFunctionBlock

class ScheduleComparator : BiFunctionBlock<ClassJobInfo, ClassJobInfo, Int>, java.io.Serializable {

    override fun invoke(first: ClassJobInfo, second: ClassJobInfo): Int {

        // !! throws if any coordinate is null. For example, (1,5) against (1,3) has equal x, so it
        // returns a positive result.
        val firstX = first.scheduleX!!.toInt()
        val secondX = second.scheduleX!!.toInt()

        val firstY = first.scheduleY!!.toInt()
        val secondY = second.scheduleY!!.toInt()

        val result = firstX.compareTo(secondX)

        if (result == 0) {

            return firstY.compareTo(secondY)
        }

        return result
    }

    companion object {

        val instance = ScheduleComparator()
    }
}
