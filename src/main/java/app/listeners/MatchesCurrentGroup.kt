package app.listeners

import app.error.ScheduleCategory
import com.quanefen.sight.view.ScheduleGroupResponseActivity

/**
 * Tells whether a category is the one the activity currently shows.
 */
class MatchesCurrentGroup(private val activity : ScheduleGroupResponseActivity) : Function1<ScheduleCategory, Boolean> {
    override fun invoke(o: ScheduleCategory): Boolean {
        // Reads activity.category on every call, so the check follows the category shown at that
        // moment.
        return o.id == activity.category
    }
}
