/*
 * Lists the schedule categories read from SightDataCache when the adapter is built, showing each
 * as an icon and reporting a tap through CategoryListener. getView reuses convertView when one is
 * given, otherwise inflates the row layout. It then sets the icon by resolving the category's
 * iconName as an attribute id and installs a click listener that passes that category.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import app.activity.SightDataCache
import app.error.ScheduleCategory
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** スケジュールのカテゴリ選択のリストアダプタ。 */
class ScheduleCategoryAdapter(
    val context: Context,
    val listener: CategoryListener
) : BaseAdapter() {
    var categories: List<ScheduleCategory> = emptyList()

    init {
        // The categories are read once here; later changes in the cache appear only if categories
        // is reassigned.
        categories = SightDataCache.instance.getScheduleCategories()
    }

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): Any = categories[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val category = getItem(position) as ScheduleCategory
        val view: View? = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.row_schedule_category_list, parent, false
        )
        view?.apply {
            findViewById<ImageView>(R.id.img_category)?.setImageResource(
                ResourceUtil.getAttrId(this@ScheduleCategoryAdapter.context, category.iconName)
            )
            // The listener is set again on every call, so a reused row reports the category now at
            // its position, not the one it first showed.
            setOnClickListener {
                listener.onCategorySelected(category)
            }
        }
        return view
    }

    interface CategoryListener {
        fun onCategorySelected(category: ScheduleCategory)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
