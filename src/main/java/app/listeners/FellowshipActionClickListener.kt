/*
 * Handles two kinds of click, chosen by type. Type 0 pastes the clipboard's first text item into
 * the refine dialog's keyword field and puts the cursor at its end. Any other type flips the
 * activity's searchMode, tints the filter button to match and reruns the search.
 */
package app.listeners

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class FellowshipActionClickListener(
    val base: FellowshipRecruitingActivity,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val clipboard = base.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Returns with the field unchanged when the clipboard is empty or its first item
                // has no text.
                val clipData = clipboard.primaryClip ?: return
                clipData.getItemAt(0) ?: return
                val text = clipData.getItemAt(0).text ?: return
                // The field is looked up again on each paste. A null refineDialog leaves
                // keywordInput null, so the remaining steps do nothing.
                base.keywordInput = base.refineDialog?.findViewById(R.id.input_keyword)
                base.keywordInput?.setText(text.toString())
                val length = base.keywordInput?.text?.length ?: return
                base.keywordInput?.setSelection(length)
            }
            else -> {
                if (!base.searchMode) {
                    base.searchMode = true
                    base.tintFilterButton(true)
                    base.search()
                } else {
                    base.searchMode = false
                    base.tintFilterButton(false)
                    base.search()
                }
            }
        }
    }
}
