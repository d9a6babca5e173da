/*
 * A RecyclerView adapter that shows one row per entry in shownCategories. Each row draws the
 * category's icon, resolved from a theme attribute, and dims it unless the category's id is in
 * selectedIds. allCategories is filled once at construction from SightDataCache. shownCategories
 * starts empty, so no rows appear until it is assigned. Each row click goes to a
 * SwitchClickListener that gets this adapter and the bound category.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.databinding.RowEorzeaAlarmCategoryFilterBinding
import app.error.AlarmCategory
import app.ui2.SwitchClickListener
import com.quanefen.sight.common.util.ResourceUtil

class AlarmCategoryAdapter(val context: Context, val listener: CategoryListener?) : RecyclerView.Adapter<AlarmCategoryAdapter.AlarmCategoryViewHolder>(){

    interface CategoryListener{
        fun onCategoryChanged(category: AlarmCategory)
    }

    inner class AlarmCategoryViewHolder(val binding: RowEorzeaAlarmCategoryFilterBinding): RecyclerView.ViewHolder(binding.root)

    /**
     * Drives both getItemCount and onBindViewHolder; assigning it does not notify the adapter.
     */
    var shownCategories = listOf<AlarmCategory>()
    var allCategories = shownCategories
    /**
     * Read only while binding, so a change shows only after the affected rows are bound again.
     */
    val selectedIds = ArrayList<Int>()

    init{
        allCategories = SightDataCache.instance.getSightList().orEmpty()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmCategoryViewHolder {

        val binding: RowEorzeaAlarmCategoryFilterBinding = RowEorzeaAlarmCategoryFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlarmCategoryViewHolder(binding)
    }

    override fun getItemCount(): Int = shownCategories.count()

    override fun onBindViewHolder(holder: AlarmCategoryViewHolder, position: Int) {
        // The adapter's context must be a LifecycleOwner, such as an activity, or this cast throws
        // ClassCastException.
        holder.binding.lifecycleOwner = context as LifecycleOwner

        val category = shownCategories[position]

        val res = ResourceUtil.ResourceHelper.getAttrId(context, category.iconName)
        val image = holder.binding.iconImage
        image.setImageResource(res)

        val isSelected = selectedIds.contains(category.id)
        // A category whose id is in selectedIds shows at full opacity; any other shows at 0.3.
        image.alpha = if (isSelected) 1f else 0.3f

        holder.binding.root.setOnClickListener(SwitchClickListener(16, this, category))
        holder.binding.executePendingBindings()
    }
}
