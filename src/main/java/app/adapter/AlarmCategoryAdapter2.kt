/*
 * Shows each alarm category from the shared sight data cache as an icon row in a list. The
 * category list is read once, when the adapter is built. Each row's click is handed to a
 * ClickHandler2 built with code 21, this adapter and that row's category.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import app.activity.SightDataCache
import app.error.AlarmCategory
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ClickHandler2

class AlarmCategoryAdapter2(private val context: Context, val listener: OnCategorySelectedListener) : BaseAdapter() {
    /**
     * Read only at construction, so later changes to the cache are not seen. A null list from the
     * cache becomes an empty one, which makes getCount return 0.
     */
    private var categories: List<AlarmCategory> = SightDataCache.instance.getSightList().orEmpty()

    interface OnCategorySelectedListener {
        fun onCategorySelected(category: AlarmCategory)
    }

    override fun getCount(): Int {
        return categories.size
    }

    override fun getItem(index: Int): Any {
        return categories[index]
    }

    /**
     * The position doubles as the id, so ids change whenever the list order does.
     */
    override fun getItemId(index: Int): Long {
        return index.toLong()
    }

    override fun getView(index: Int, convertView: View?, parent: ViewGroup): View? {
        val entry = getItem(index) as AlarmCategory

        var row = convertView
        // A recycled row is reused as is; a new row is inflated only when none is given.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.row_schedule_category_list, parent, false)
        }

        val icon = row?.findViewById<ImageView>(R.id.img_category)
        // The category supplies a theme attribute, which is resolved against this context to the
        // drawable id that is shown.
        icon?.setImageResource(ResourceUtil.ResourceHelper.getAttrId(context, entry.getIconAttr()))

        row?.setOnClickListener(ClickHandler2(21, this, entry))

        return row
    }
}
