/*
 * A navigation contract outside BaseView; openScreen is the only member that takes an argument, a
 * String.
 */
package app.sight.repository

interface Navigator {
  fun goHome()
  fun closeMenu()
  fun goBack()
  fun openMenu()
  fun openSearch()
  fun openScreen(x: String)
}
