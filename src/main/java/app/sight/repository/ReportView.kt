/*
 * Clears the report or shows CharacterData, which may be null.
 */
package app.sight.repository

import app.model.CharacterResponse

interface ReportView : BaseView {
  fun clearReport()
  fun showReport(x: CharacterResponse.CharacterData?)
}
