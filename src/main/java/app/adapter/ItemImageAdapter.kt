/*
 * Lists item icons, each loaded from a remote URL built per row. The URL template comes from the
 * game string table, falling back to the general string table when that value is empty. It is
 * filled with the item id and the account id of the stored Lodestone setting. Loading uses the
 * shared image loader with a placeholder, and if starting the request throws, the view and
 * placeholder drawable are handed to a_2.s instead.
 */
package app.adapter

import address.book.ImageUtil
import address.book.LoadImageTask
import address.book.SuccessNotifierB
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import app.model.ItemData
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import imageloader.ImageLoader

class ItemImageAdapter(val context: Context) : SectionedListAdapter(mutableListOf()) {

    inner class ItemImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.img_item)

        init {
            val frame: ImageView = view.findViewById(R.id.img_frame)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows must be ItemImageViewHolder and entries must be ItemData.ItemEntry2; anything else
        // throws ClassCastException here.
        val item = holder as ItemImageViewHolder
        val entry = items[position] as ItemData.ItemEntry2

        // Display icon
        val imageView = item.image
        val key = entry.info.id
        val urltemplate = SightDataCache.instance.getGameString("IMG_ITEM_ICON")
            .ifEmpty { SightDataCache.instance.getString("IMG_ITEM_ICON") }
        // When no Lodestone setting is stored, the account slot of the URL is filled with an empty
        // string.
        val uuid = SettingUtil.getLodestoneVersion()?.let { it.accountId.toString() } ?: ""

        val imageUrl = ResourceUtil.ResourceHelper.formatString(context, urltemplate, listOf(key, uuid))
        try {
            val request = ImageLoader.instance().load(imageUrl)
            // Priority 3 and the common_null placeholder go to the loader, and the same drawable
            // is also given to the LoadImageTask passed in the load options.
            request.setPriority(3)
            request.setPlaceholder(R.drawable.common_null)
            request.into(
                imageView,
                ImageUtil.Companion.ImageLoadOptions(
                    SuccessNotifierB(null),
                    LoadImageTask(imageUrl, R.drawable.common_null, imageView, null)
                )
            )
        } catch (ex: Exception) {
            android.support.v4.media.session.a_2.s(imageView, R.drawable.common_null)
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return ItemImageViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.column_item_image,
                parent,
                false
            )
        )
    }
}
