/*
 * Predicate for ClassJobInfo entries: with no response on the activity it matches id 0, otherwise
 * it matches entries whose code equals the response's job.
 */
package app.listeners

import app.model3.ClassJobInfo
import com.quanefen.sight.view.ScheduleResponseActivity

class ScheduleResponseMatcher(val activity: ScheduleResponseActivity) : (ClassJobInfo) -> Boolean {
    override fun invoke(info: ClassJobInfo): Boolean {
        val repositoryKey = activity.response
        return if (repositoryKey == null) {
            info.id == 0
        } else {
            info.code == repositoryKey.job
        }
    }
}
