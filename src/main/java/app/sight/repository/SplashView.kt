/*
 * A splash screen contract: show the version, and show or hide the splash.
 */
package app.sight.repository

interface SplashView : BaseView {
  fun showVersion()
  fun hideSplash()
  fun showSplash()
}
