/*
 * Wraps a single Announce011 in its own layout and exposes it as panel. Nothing is filled during
 * construction, so the caller sets its content.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds

class Announce111(context:Context, attrs:AttributeSet) :LinearLayout(context, attrs)
{
	var panel:Announce011? = null
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce111, this)
		
		panel = findViewById(ViewIds.announce011)
	}
}
