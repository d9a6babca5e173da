/*
 * A one-method contract: close() takes no arguments and returns nothing.
 */
package app.sight.repository

interface CloseView : BaseView {
  fun close()
}
