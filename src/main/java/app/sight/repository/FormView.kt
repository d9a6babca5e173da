/*
 * A form screen contract covering enabling, validity and field names. ListingModel.Schedule items
 * can be shown as a hint, error, detail, item or value. showFormOptions is the only method that
 * accepts null.
 */
package app.sight.repository

import app.model.ListingModel
import sound.CharacterDetail

interface FormView : BaseView {
  fun setFormEnabled(x: Boolean)
  fun setFormFields(x: List<String>)
  fun showFormHint(item: ListingModel.Schedule)
  fun showFormError(item: ListingModel.Schedule)
  fun submitForm()
  fun showFormDetail(item: ListingModel.Schedule)
  fun clearForm()
  fun showFormItem(item: ListingModel.Schedule)
  fun showFormValue(item: ListingModel.Schedule)
  fun showFormOptions(options: CharacterDetail?)
  fun setFormValid(item: Boolean)
}
