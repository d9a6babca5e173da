/*
 * A tappable panel: a click anywhere on the view goes to the listener that setup last stored, and
 * does nothing while none is set.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class Announce014(context:Context, attrs:AttributeSet) :LinearLayout(context, attrs)
{
	companion object
	{
		const val defaultState = 0
	}
	
	@JvmField
	var onClickListener:View.OnClickListener? = null
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce014, this)
		
		// 点击整个视图时转给 setup 传入的监听器
		this.setOnClickListener { view -> onClickListener?.onClick(view) }
	}
	
	/**
	 * Passing null clears the stored listener, so later clicks are ignored.
	 */
	fun setup(listener:View.OnClickListener?)
	{
		onClickListener = listener
	}
}
