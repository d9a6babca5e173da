/*
 * Shows a retainer venture task as a reward image and a title. setup loads the reward's icon URL
 * through ImageLoader with common_null as the fallback, then chooses the title text based on the
 * task level.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import address.book.ImageUtil
import address.book.LoadImageTask
import image.SuccessNotifier
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as ViewIds
import imageloader.ImageLoader

class Announce024(context:Context, attrs:AttributeSet) :LinearLayout(context, attrs)
{
	var itemImage:ImageView? = null
	var taskName:TextView? = null
	
	init
	{
		LayoutInflater.from(context).inflate(R.layout.announce024, this)
		
		itemImage = findViewById(ViewIds.img_item)
		taskName = findViewById(ViewIds.txt_task_name)
	}
	
	fun setup(requestedTask:RetainerVentureTask)
	{
		val ctx = context
		val target = itemImage
		val url = requestedTask.reward.icon
		try {
			// The load uses a maximum error count of 3 and common_null as its fallback. If setting
			// it up throws, a_2.s receives the view and that drawable.
			ImageLoader.getInstance().instructLoadImage(url).apply {
				setLoadMaxErrorCount(3)
				setFallbackImage(R.drawable.common_null)
				loadImageByUrl(target, ImageUtil.Companion.ImageLoadOptions(SuccessNotifier(null),
					LoadImageTask(url, R.drawable.common_null, target, null)))
			}
		} catch (ex:Exception) {
			target?.let { android.support.v4.media.session.a_2.s(it, R.drawable.common_null) }
		}
		// 等级为 0 时只显示委托名称
		taskName?.text = if (requestedTask.taskLevel !in listOf(0, null))
			ResourceUtil.formatTemplate(ctx, "venture_task_list_name", hashMapOf(
				"lv" to requestedTask.taskLevel.toString(),
				"name" to requestedTask.taskName
			))
		else requestedTask.taskName
	}
}
