/*
 * Callback bound to one wallpaper category and its row that sets the selected-name label. The
 * label is emptied for my-character categories or a false flag; otherwise it is formatted using
 * displayName as a template with displayVersion.
 */
package app.adapter

import app.listeners.WallpaperCategoryData
import com.quanefen.sight.common.util.ResourceUtil
import kotlin.jvm.internal.Lambda
import v4.StringUtils

/**
 * フラグに応じてラベル文字列を更新する.
 */
class FlagTextUpdater(
        val category: WallpaperCategoryData,
        val holder: WallpaperCategoryAdapter.ViewHolder,
        val adapter: WallpaperCategoryAdapter)
    : Lambda<Unit>(1), (Boolean?) -> Unit {
    override fun invoke(flag: Boolean?) {
        if(!category.isMyCharacter) {
            // A null flag is not accepted here, because !! throws NullPointerException.
            if(!flag!!) {
                holder.binding.txtSelectedName.text = ""
            } else {
                holder.binding.txtSelectedName.text = ResourceUtil.formatString(adapter.context, category.displayName,
                        StringUtils.formatArgs(category.displayVersion))
            }
        } else {
            holder.binding.txtSelectedName.text = ""
        }
    }
}
