/*
 * Watches the price field of the market listing screen. Each edit re-derives the price and the
 * total gil, tints the field and updates the confirm button and the over-limit warning. The price
 * is capped so that price times quantity stays within the activity's gilMax.
 */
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
 * MarketListingSettings -> price
 */
class PriceInputWatcher(
    val activity: MarketListingSettingsActivity,
    val totalGilView: TextView,
    val listingId: Long
) : TextInput.TextChangeListener {
    override fun onTextChanged(text: String) {
    }

    override fun afterTextChanged(editable: Editable) {
        // An empty field counts as a price of 0.
        val enteredPrice = if (editable.toString().isNotEmpty()) {
            editable.toString().toLong()
        } else {
            0L
        }
        // The quantity comes from the count input, and a missing or empty field counts as 0.
        val quantity = activity.countInput?.text?.let {
            if (it.isNotEmpty()) it.toLong() else 0L
        } ?: 0L
        val maybePrice = enteredPrice
        val discountedPrice = enteredPrice * quantity
        val gilMax = activity.gilMax
        // When the total exceeds gilMax, the price drops to the largest whole price that fits.
        // With gilMax 1000, quantity 3 and price 500, the total 1500 is too large, so the price
        // becomes 1000 / 3 = 333.
        val safePrice = if (discountedPrice > gilMax) gilMax / quantity else maybePrice
        val priceBackground = activity.priceInput
        val bgColorName = if (safePrice != 0L) {
            "InputPriceBgEnableColor"
        } else {
            "InputPriceBgEmptyColor"
        }
        val colorRes = ResourceUtil.getAttrId(activity, bgColorName)
        priceBackground?.apply {
            val backgroundDrawable = background
            // The drawable is mutated before tinting so the tint does not reach other views that
            // share the same drawable state. For a LayerDrawable only the item_tint layer is
            // tinted, or the whole drawable if that layer is absent.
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
        val textColorName = if (safePrice == 0L) {
            "InputPriceTxtEmptyColor"
        } else {
            "InputPriceTxtEnableColor"
        }
        priceBackground?.setTextColor(
            ResourceUtil.getColor(activity, textColorName)
        )
        val priceText = safePrice.toInt().toString()
        // The field is rewritten when the price was capped or its text is not in plain form, such
        // as "007" becoming "7". The cursor is then moved to the end.
        if (safePrice != maybePrice || priceText != editable.toString()) {
            activity.priceInput?.setText(priceText)
            activity.priceInput?.setSelection(priceText.length)
        }
        // The total uses the capped price: 333 × 3 = 999.
        val totalGil = (safePrice * quantity).toInt()
        val totalGilTextView = totalGilView;
        totalGilTextView.text = CountFormatter.format(totalGil)
        val confirmButton = activity.confirmButton
        // Without a confirm button the over-limit warning is still updated before returning.
        if (confirmButton == null) {
            activity.updateGilOverWarning(listingId)
            return
        }
        // Submitting is allowed only when the total is nonzero and the price differs from the
        // price already listed.
        val canSubmit = totalGil != 0 && safePrice != activity.listedPrice
        confirmButton.applyEnabledAppearance(canSubmit)
        activity.updateGilOverWarning(listingId)
    }
}
