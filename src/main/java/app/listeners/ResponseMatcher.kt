/*
 * Accepts a schedule category only when its id equals the activity's current `category` value.
 */
package app.listeners

import app.error.ScheduleCategory
import com.quanefen.sight.view.ScheduleResponseActivity

class ResponseMatcher(
    private val activity: ScheduleResponseActivity
) : Function1<ScheduleCategory, Boolean> {

    override fun invoke(category: ScheduleCategory): Boolean {
        return category.getId() == activity.category
    }
}
