/*
 * Click handler that opens the item details screen for one item, passing its id and, unless
 * suppressed, its HQ value as extras.
 */
package app.ui2

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.view.ItemDetailsActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ItemDetailsClickListener(
    val details: SimpleItemDetails,
    private val itemId: String,
    private val skipHq: Boolean,
    private val hq: Int?
) : View.OnClickListener {
    override fun onClick(v: View?) {

        Intent(details.context, ItemDetailsActivity::class.java)
            .let {
                it.putExtra("ITEM_ID", itemId)
                // HQ is sent only when skipHq is false and hq is set; otherwise the extra is
                // absent.
                if (!skipHq && hq != null) it.putExtra("HQ", hq)
                details.context.startActivity(it)
                // Below Android 14 the context must be an Activity, because it is cast to apply
                // the slide-up transition.
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> Unit
                    else -> (details.context as Activity).overridePendingTransition(R.anim.slide_from_bottom, R.anim.hold)
                }
            }
    }
}
