/*
 * One call applies a non-null AnswerRecord to the screen.
 */
package app.sight.repository

import app.model.AnswerRecord

interface ThemeView : BaseView {
  fun applyTheme(x: AnswerRecord)
}
