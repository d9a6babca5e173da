/*
 * Shows a horizontal strip of item images with a count next to it. The constructor inflates the
 * layout and gives the recycler a horizontal LinearLayoutManager and a new ItemImageAdapter. setup
 * then passes the list to that adapter and writes the list's size.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemImageAdapter
import app.model.ItemData
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds

class Announce013(context:Context, attrs:AttributeSet) :LinearLayout(context, attrs)
{
	var itemList:RecyclerView? = null
	var adapter:ItemImageAdapter? = null
	var countText:TextView? = null
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce013, this)
		
		itemList = findViewById(ViewIds.recycler_items)
		// The layout is horizontal and not reversed, so items run left to right in list order.
		itemList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
		
		adapter = ItemImageAdapter(getContext())
		itemList?.adapter = adapter
		
		countText = findViewById(ViewIds.txt_count)
	}
	
	fun setup(items:List<ItemData.ItemEntry2>)
	{
		adapter?.setItems(items)
		// An empty list shows "0".
		countText?.text = items.size.toString()
	}
}
