/*
 * Shows a non-null Enquete and hides the progress again.
 */
package app.sight.repository

import app.model.Enquete

interface ProgressView : BaseView {
  fun showProgress(x: Enquete)
  fun hideProgress()
}
