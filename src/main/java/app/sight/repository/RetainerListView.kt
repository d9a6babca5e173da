/*
 * Outside BaseView. Calling showRetainers() with no arguments means reload is false and there is
 * no callback.
 */
package app.sight.repository

interface RetainerListView {
  fun showRetainers(reload: Boolean = false, callback: (() -> Unit)? = null)
}
