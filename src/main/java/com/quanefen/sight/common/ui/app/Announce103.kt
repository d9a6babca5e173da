/*
 * Combines an Announce011, an Announce012 and a tappable Announce014 under an Announce banner.
 * Construction inflates the layout, stores the three children in nullable fields and immediately
 * shows the numbered message found under Item_Sell_Ok. Callers then fill the children, for example
 * by giving the Announce014 a click listener.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.activity.SightDataCache
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds

class Announce103(context:Context, attrs:AttributeSet) :LinearLayout(context, attrs)
{
	var firstView:Announce011? = null
	var secondView:Announce012? = null
	var thirdView:Announce014? = null
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce103, this)
		
		firstView = findViewById(ViewIds.announce011)
		secondView = findViewById(ViewIds.announce012)
		thirdView = findViewById(ViewIds.announce014)
		
		findViewById<Announce>(ViewIds.announce).showMessage(SightDataCache.findNumberedByName("Item_Sell_Ok"),
			null)
	}
}
