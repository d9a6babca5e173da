/*
 * Shows an Announce012 and a tappable Announce014 under an Announce banner, whose message, found
 * under Item_Delete_Ok, is set during construction. The caller fills both children through the
 * nullable fields, for example by giving the Announce014 a click listener.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.activity.SightDataCache
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds

class Announce104(context:Context, attrs:AttributeSet) :LinearLayout(context, attrs)
{
	var firstView:Announce012? = null
	var secondView:Announce014? = null
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce104, this)
		
		firstView = findViewById(ViewIds.announce012)
		secondView = findViewById(ViewIds.announce014)
		
		findViewById<Announce>(ViewIds.announce).showMessage(SightDataCache.findNumberedByName("Item_Delete_Ok"),
			null)
	}
}
