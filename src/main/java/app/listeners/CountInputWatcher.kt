package app.listeners

import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * MarketListingSettings -> quantity. Keeps the quantity within the stack limit and within what
 * the gil limit allows at the entered price, then refreshes the total and the confirm button.
 */
class CountInputWatcher(
    val activity: MarketListingSettingsActivity,
    val totalGilView: TextView,
    val listingId: Long
) : TextInput.TextChangeListener {
    override fun onTextChanged(text: String) {
    }

    override fun afterTextChanged(editable: Editable) {
        // An empty field counts as 0, for quantity and price alike.
        val enteredCount = editable.toString().toLongOrNull() ?: 0L
        val price = activity.priceInput?.text?.toString()?.toLongOrNull() ?: 0L
        var safeCount = enteredCount
        // A stack limit above 0 caps the quantity.
        if (activity.stackLimit > 0 && safeCount > activity.stackLimit) {
            safeCount = activity.stackLimit.toLong()
        }
        // When price × quantity exceeds gilMax, the quantity is clamped to the largest count that
        // fits. With gilMax 1000, price 300 and a typed 5, the result is 3.
        if (price > 0 && safeCount * price > activity.gilMax) {
            safeCount = activity.gilMax / price
        }
        val countInput = activity.countInput
        val bgColorName = if (safeCount != 0L) "InputPriceBgEnableColor" else "InputPriceBgEmptyColor"
        val colorRes = ResourceUtil.getAttrId(activity, bgColorName)
        countInput?.apply {
            val backgroundDrawable = background
            val target = backgroundDrawable?.mutate()?.let { mutableDrawable ->
                if (backgroundDrawable is LayerDrawable) {
                    (mutableDrawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: mutableDrawable
                } else {
                    mutableDrawable
                }
            }
            target?.let { drawable ->
                DrawableCompat.setTint(drawable, ContextCompat.getColor(activity, colorRes))
                invalidate()
            }
        }
        val textColorName = if (safeCount == 0L) "InputPriceTxtEmptyColor" else "InputPriceTxtEnableColor"
        countInput?.setTextColor(ResourceUtil.getColor(activity, textColorName))
        val countText = safeCount.toString()
        // Rewritten only when the clamped text differs; the pass setText triggers then stops.
        if (safeCount != enteredCount || countText != editable.toString()) {
            countInput?.setText(countText)
            countInput?.setSelection(countText.length)
        }
        val totalGil = (safeCount * price).toInt()
        totalGilView.text = CountFormatter.format(totalGil)
        val confirmButton = activity.confirmButton
        if (confirmButton == null) {
            activity.updateGilOverWarning(listingId)
            return
        }
        // Submitting needs a nonzero total.
        confirmButton.applyEnabledAppearance(totalGil != 0)
        activity.updateGilOverWarning(listingId)
    }
}
