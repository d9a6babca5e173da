/*
 * Recolors a report's character counter on each text change: below the activity's maxLength it
 * uses the enable colors, at or above it the alert colors. The background's tint layer and the
 * count text are recolored, then the label shows length over maxLength. afterTextChanged does
 * nothing.
 */
package app.listeners

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import graphics.DrawableTintUtil
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.common.util.ContextColors

class CountTextWatcher(val activity: ReportEditActivity): TextInput.TextChangeListener {


    override fun onTextChanged(text:String) {
        // Text of exactly maxLength already counts as alert: with maxLength 200, 199 characters
        // stay enabled and 200 switch to alert.
        val attr = ResourceUtil.ResourceHelper.getAttrId(activity, if (text.length < activity.maxLength) { "InputCountBgEnableColor" } else { "InputCountBgAlertColor" })
        activity.countLayout.background?.let {
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // views sharing the same background resource.
            val selectedDrawable: Drawable = it.mutate()
            // Tint only the "item_tint" layer when the background is a layer list
            val tintTarget = (if (it is LayerDrawable) (selectedDrawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) else null) ?: selectedDrawable
            DrawableTintUtil.Impl.setTint(tintTarget, ContextColors.getColor(activity, attr))
            activity.countLayout.invalidate()
        }

        activity.countTextView.setTextColor (ResourceUtil.ResourceHelper.getColor(activity, if (text.length < activity.maxLength) { "InputCountTxtEnableColor" } else { "InputCountTxtAlertColor" } ))
        activity.countTextView.text = "${text.length} / ${activity.maxLength}"
    }

    override fun afterTextChanged(editable: Editable?) {

    }
}
