/*
 * Fills a retainer row from one MarketEntry. The constructor inflates the layout and caches its
 * child views. setup then writes the icon text and the name, plus the town image and quantity when
 * those are present.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.data.MarketEntry
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds

class Announce021(context:Context, attrs:AttributeSet) :RelativeLayout(context, attrs)
{
	var icon:QUANEFENAppIcon? = null
	var retainerName:TextView? = null
	var townImage:ImageView? = null
	var countText:QUANEFENTextView? = null
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce021, this)
		
		icon = findViewById(ViewIds.icon_retainer)
		retainerName = findViewById(ViewIds.txt_retainer)
		townImage = findViewById(ViewIds.img_town)
		val listingIcon = findViewById<QUANEFENAppIcon>(ViewIds.icon_listing)
		countText = findViewById(ViewIds.txt_count)
	}
	
	fun setup(selection:MarketEntry)
	{
		// The resource key is built from the entry's count, so a count of 2 looks up
		// "ICON_storage_retainer2".
		icon?.setText(ResourceUtil.formatString(getContext(), "ICON_storage_retainer${selection.count}", null))
		retainerName?.text = selection.entry.name
		// When listing or quantity is null, the matching view keeps whatever it showed before.
		selection.listing?.also {
			townImage?.setImageResource(ResourceUtil.getAttrId(context, it.name))
		}
		selection.quantity?.also { qty->
			countText?.text = qty.toString()
		}
	}
}
