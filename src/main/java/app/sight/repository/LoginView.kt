/*
 * Shows an account with its password, lists locations, and clears, hides or reports login failure.
 */
package app.sight.repository

import app.model.CharacterList

// Login view
interface LoginView : BaseView {
  fun showLogin(account: CharacterList, password: String)
  fun hideLogin()
  fun clearPassword()
  fun showAccounts(location: String, locations: List<String?>)
  fun showLoginError()
}
