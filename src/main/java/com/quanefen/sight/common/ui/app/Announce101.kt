/*
 * Stacks an Announce011 and an Announce012 under an Announce banner. During construction the
 * banner shows the numbered message found under the name Item_Move_One_Ok, with a null second
 * argument. The two child views stay public so the caller can fill them.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.activity.SightDataCache
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds

class Announce101(context:Context, attrs:AttributeSet) :LinearLayout(context, attrs)
{
	lateinit var firstView:Announce011
	lateinit var secondView:Announce012
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce101, this)
		
		firstView = findViewById(ViewIds.announce011)
		secondView = findViewById(ViewIds.announce012)
		
		findViewById<Announce>(ViewIds.announce).showMessage(SightDataCache.findNumberedByName("Item_Move_One_Ok"),
			null)
	}
}
