/*
 * Shows tasks from a nullable, star-projected ArrayList whose elements read as Any?.
 */
package app.sight.repository

interface TaskView : BaseView {
  fun showTasks(tasks: ArrayList<*>?)
}
