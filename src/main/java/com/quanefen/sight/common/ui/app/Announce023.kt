/*
 * Inflates a retainer row and looks up its icon, name and task end time views. It fills none of
 * them itself, so the caller must set their contents through the public fields.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds

class Announce023(context:Context, attrs:AttributeSet) :RelativeLayout(context, attrs)
{
	var icon:QUANEFENAppIcon? = null
	var retainerName:TextView? = null
	var taskEndTime:QUANEFENTextView? = null
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce023, this)
		
		icon = findViewById(ViewIds.icon_retainer)
		retainerName = findViewById(ViewIds.txt_retainer)
		taskEndTime = findViewById(ViewIds.txt_task_end_time)
	}
}
