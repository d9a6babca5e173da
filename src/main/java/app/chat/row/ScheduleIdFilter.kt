/*
 * Predicate that accepts a ScheduleCategory whose id equals the state's schedule category; when
 * that category is null, nothing matches.
 */
package app.chat.row

import app.error.ScheduleCategory

class ScheduleIdFilter(private val state: ScheduleScreenState) : Function1<ScheduleCategory, Boolean> {
    override fun invoke(o: ScheduleCategory): Boolean {
        val categoryId = this.state.scheduleModel.category
        return categoryId != null && o.id == categoryId
    }
}
