/*
 * Shows one item row with an icon loaded from a URL template, the name with a quality marker, and
 * a quantity. The quantity is visible only for stackable items that are not collectable. setup
 * reads the template from SightDataCache.instance. It formats the template with the item id and
 * the current character's id from SettingUtil. It then starts loading the result into itemImage
 * and uses the common_null drawable when the load fails. The constructor must run first, because
 * it binds the four views that setup writes to.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import app.activity.SightDataCache
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.ItemData
import pa.PicassoImageLoader
import address.book.ImageUtil
import address.book.LoadImageTask
import image.SuccessNotifier

public class Announce012 : android.widget.LinearLayout
{
    var itemImage: android.widget.ImageView? = null
    var itemName: android.widget.TextView? = null
    var stackView: android.widget.LinearLayout? = null
    var stackText: android.widget.TextView? = null

    constructor(context: Context, attrs: android.util.AttributeSet) : super(context, attrs)
    {
        val view = android.view.LayoutInflater.from(context).inflate(R.layout.announce012, this as android.widget.LinearLayout)

        itemImage = view.findViewById<android.widget.ImageView>(R.id.img_item)
        itemName = view.findViewById<android.widget.TextView>(R.id.txt_item)
        stackView = view.findViewById<android.widget.LinearLayout>(R.id.view_stack)
        stackText = view.findViewById<android.widget.TextView>(R.id.txt_stack)
    }

    public fun setup(item: ItemData.ItemEntry2)
    {
        val contentUrlFormatter = SightDataCache.instance

        // The game-string table is tried first, and the plain string table is used only when that
        // result is empty.
        var itemSharedIcon = contentUrlFormatter.getGameString("IMG_ITEM_ICON")
        if (itemSharedIcon.isEmpty())
        {
            itemSharedIcon = contentUrlFormatter.getString("IMG_ITEM_ICON")
        }

        val itemId = item.info.id
        val char = SettingUtil.getAppCharacter()?.character
        // With no current character, the second format argument is an empty string, and formatting
        // goes on with it.
        val lodestoneId = if (char == null) "" else char.characterId.toString()
        // Order matters: the item id is the first format argument and the character id the second.
        var args = listOf(itemId, lodestoneId)

        // Load the item icon; fall back to the empty drawable on failure
        val shareIcon = ResourceUtil.ResourceHelper.formatString(context, itemSharedIcon, args)
        // An exception thrown while the loader is built or started falls to the catch below, which
        // sets common_null directly.
        try
        {
            val builder = PicassoImageLoader.f().g(shareIcon)
            builder.e(3)
            builder.f(R.drawable.common_null)
            builder.d(itemImage, ImageUtil.Companion.ImageLoadOptions(SuccessNotifier(null), LoadImageTask(shareIcon, R.drawable.common_null, itemImage, null)))
        }
        catch (e: java.lang.Exception)
        {
            // let skips this when itemImage is null.
            itemImage?.let { android.support.v4.media.session.a_2.s(it, R.drawable.common_null) }
        }

        val isHq = (item.info.hq == 1)
        val isCr = (item.info.collectable == 1)

        // Only the value 1 counts for either flag, and HQ wins when both are 1.
        val qualityContent = if (isHq) (context.getString(R.string.ICON_hq))
        else if (isCr) (context.getString(R.string.ICON_masterpiece))
        else ("")

        // The space is always added, so an item that is neither HQ nor collectable gets a name
        // with a trailing space.
        val armoryName = item.detail.name + " " + qualityContent

        itemName?.setText(armoryName)

        // The quantity is written even when the row below ends up hidden.
        stackText?.setText(item.info.quantity.toString())

        var isVisible = false

        // A null stackSize counts as 0 and hides the quantity; for example, 99 shows it and 1
        // hides it.
        if ((item.detail.stackSize ?: 0) > 1)
        {
            isVisible = true
        }
        // A collectable item hides the quantity even when it is stackable.
        if (isCr)
        {
            isVisible = false
        }
        stackView?.setVisibility(if (isVisible) android.view.View.VISIBLE else android.view.View.GONE)
    }
}
