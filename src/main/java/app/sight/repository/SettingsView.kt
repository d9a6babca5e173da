/*
 * setVersion, isEnabled and saveSettings match DetailView's, so one implementation serves both.
 */
package app.sight.repository

import app.model.ListingModels

interface SettingsView : BaseView {
  fun setVersion(x: Int)
  fun isEnabled(): Boolean
  fun saveSettings(x: String?, x3: String, version: String?, visible: Boolean)
  fun showOptions(options: List<ListingModels.ListingRow>?)
}
