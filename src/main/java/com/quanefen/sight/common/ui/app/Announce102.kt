/*
 * Pairs an Announce011 with an Announce013 item strip. As soon as it is built, its Announce banner
 * shows the numbered message found under Item_Move_Plural_Ok. The caller fills the two children
 * through the lateinit fields.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.activity.SightDataCache
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds

class Announce102(context:Context, attrs:AttributeSet) :LinearLayout(context, attrs)
{
	lateinit var firstView:Announce011
	lateinit var listView:Announce013
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce102, this)
		
		firstView = findViewById(ViewIds.announce011)
		listView = findViewById(ViewIds.announce013)
		
		findViewById<Announce>(ViewIds.announce).showMessage(SightDataCache.findNumberedByName("Item_Move_Plural_Ok"),
			null)
	}
}
