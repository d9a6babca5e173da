/*
 * Extends ActionView with dialogs created by Int, dismissal, and item access.
 */
package app.sight.repository

import android.app.Dialog
import sound.SoundData

interface DialogHost : ActionView {
  fun dismissDialog()
  fun createDialog(x: Int): Dialog?
  fun getDialogItems(): ArrayList<SoundData?>?
  fun getDialogCount(): Int
}
