/*
 * Outside BaseView: it checks a string and displays a validation message.
 */
package app.sight.repository

interface TextValidator {
  fun isValid(str: String): Boolean

  fun showValidation(message: String)
}
