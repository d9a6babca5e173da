/*
 * An ErrorView that must also provide showRetry, which takes no arguments.
 */
package app.sight.repository

interface RetryView : ErrorView {
  fun showRetry()
}
