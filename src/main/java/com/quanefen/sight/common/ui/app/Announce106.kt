/*
 * Holds two Announce012 panels, found by separate ids, plus an Announce banner. Unlike the similar
 * views it sets no message when built, so the caller must fill the banner through the announce
 * field as well as both panels.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds

class Announce106(context:Context, attrs:AttributeSet) :LinearLayout(context, attrs)
{
	var firstView:Announce012? = null
	var secondView:Announce012? = null
	var announce:Announce? = null
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce106, this)
		
		firstView = findViewById(ViewIds.announce012_1)
		secondView = findViewById(ViewIds.announce012_2)
		announce = findViewById(ViewIds.announce)
	}
}
