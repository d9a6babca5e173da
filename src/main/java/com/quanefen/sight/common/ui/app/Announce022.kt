/*
 * Builds one item row with its icon, name, unit price, stack count and total price. setup builds
 * an image URL from a cached string template and hands it to ImageLoader with common_null as the
 * placeholder drawable. It then formats both prices from the item's sell price and stack.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.activity.SightDataCache
import app.model.ItemData
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds
import address.book.ImageUtil
import address.book.LoadImageTask
import image.SuccessNotifier
import imageloader.ImageLoader
import util001.framework.init.BA

class Announce022(context:Context, attrs:AttributeSet) :RoundedCornersRelativeLayout(context, attrs)
{
	var itemImage:ImageView? = null
	var itemName:TextView? = null
	var unitPrice:TextView? = null
	var countText:TextView? = null
	var totalPrice:TextView? = null
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce022, this)
		
		itemImage = findViewById(ViewIds.img_item)
		itemName = findViewById(ViewIds.txt_item)
		val settingsView = findViewById<LinearLayout>(ViewIds.view_settings)
		unitPrice = findViewById(ViewIds.txt_unit_price)
		countText = findViewById(ViewIds.txt_count)
		totalPrice = findViewById(ViewIds.txt_total_price)
	}
	
	fun setup(item:ItemData.ItemEntry)
	{
		val ctx = getContext()
		val target = itemImage
		// The game string wins; the general string is consulted only when that value is
		// empty.
		var imgName = SightDataCache.getGameString("IMG_ITEM_ICON")
		if (imgName.isEmpty()) imgName = SightDataCache.getString("IMG_ITEM_ICON")
		// With no version setting the suffix is empty, so the template's second argument is blank.
		val versSuffix = SettingUtil.getLodestoneVersion()?.let { it.version.toString() } ?: ""
		// The template receives the icon id first and the version suffix second.
		val url = ResourceUtil.formatString(ctx, imgName, listOf(item.data.icon, versSuffix))
		try {
			ImageLoader.getInstance().instructLoadImage(url).apply {
				// The loader gets a maximum error count of 3 and common_null as its fallback, and
				// the same drawable also goes into the LoadImageTask.
				setLoadMaxErrorCount(3)
				setFallbackImage(R.drawable.common_null)
				loadImageByUrl(target, ImageUtil.Companion.ImageLoadOptions(SuccessNotifier(null),
					LoadImageTask(url, R.drawable.common_null, target, null)))
			}
		} catch (ex:Exception) {
			// If setting up the load throws, the view and common_null are passed to a_2.s instead.
			target?.let { android.support.v4.media.session.a_2.s(it, R.drawable.common_null) }
		}
		val nhq = item.data.hq == 1
		val mas = item.data.masterpiece == 1
		// HQ is checked first, so an item flagged as both hq and masterpiece gets only the HQ
		// label, and an item with neither gets no label.
		val desc = if (nhq) ctx.getString(R.string.ICON_hq)
		else if (mas) ctx.getString(R.string.ICON_masterpiece) else ""
		val nameText = item.name + BA.AA + desc
		itemName?.text = nameText
		val price = item.data.sellPrice!!.toInt()
		unitPrice?.text = ctx?.let { ResourceUtil.formatString(it, "format_price_gil",
			listOf(CountFormatter.format(price))) } ?: ""
		countText?.text = item.data.stack.toString()
		// The total is the unit price times the stack, so 120 per unit with a stack of 5 gives
		// 600.
		val sum = price * item.data.stack.toInt()
		totalPrice?.text = ctx?.let { ResourceUtil.formatString(it, "format_price_gil",
			listOf(sum.let(CountFormatter::format))) } ?: ""
	}
}
