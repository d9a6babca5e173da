/*
 * One call carries strings, a required start schedule and an optional category.
 */
package app.sight.repository

import app.error.ScheduleCategory
import app.model.ListingModel

interface ImportView : BaseView {
  fun showImport(items: List<String>, start: ListingModel.Schedule, items2: ScheduleCategory?)
}
