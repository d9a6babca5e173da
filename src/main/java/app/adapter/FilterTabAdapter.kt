/*
 * Shows a fixed row of three filter tabs, and each tab's icon text is looked up from resources by
 * the tab's key. A tab whose key is in selectedItems is drawn fully opaque in the active colour;
 * any other tab is dimmed to half alpha in the base colour. selectedItems is read only while
 * binding, so after it changes the rows must be rebound before the look updates. Clicks go through
 * OnClickDispatcher with code 17, carrying this adapter and the tab's key.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.binding.AbstractBaseTimeBinding
import app.ui.listeners.OnClickDispatcher
import com.quanefen.sight.common.util.ResourceUtil

class FilterTabAdapter(
    val context: Context,
    val listener: FilterTabListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface FilterTabListener {
        fun onItemSelected(item: String)
    }

    /**
     * items is filled once in init; getItemCount and onBindViewHolder both index into it, so the
     * count and the keys always agree.
     */
    var items: List<String> = emptyList()
    val selectedItems = ArrayList<String>()

    init {
        items = listOf("et", "lt", "st")
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FilterTabViewHolder
        // The adapter's context must also be a LifecycleOwner, or this cast throws on every bind.
        val lifecycleOwner = context as LifecycleOwner
        val binding = viewHolder.binding
        binding.setLifecycleOwner(lifecycleOwner)
        val item = items[position]
        // A key outside the three known ones gets empty icon text.
        val icon = when (item) {
            "et" -> ResourceUtil.ResourceHelper.formatString(context, "ICON_et", null)
            "lt" -> ResourceUtil.ResourceHelper.formatString(context, "ICON_lt", null)
            "st" -> ResourceUtil.ResourceHelper.formatString(context, "ICON_st", null)
            else -> ""
        }
        val alarmIcon = binding.iconText
        alarmIcon.text = icon
        if (!this.selectedItems.contains(item)) {
            alarmIcon.alpha = 0.5f
            alarmIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ItemCategoryIconBaseColor"))
        } else {
            alarmIcon.alpha = 1.0f
            alarmIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ItemCategoryIconActiveColor"))
        }
        // A new dispatcher is attached on each bind so the click carries the key of the tab now
        // shown in this row.
        binding.root.setOnClickListener(OnClickDispatcher(17, this, item))
        binding.f()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AbstractBaseTimeBinding.inflate(inflater, parent, false)
        return FilterTabViewHolder(binding)
    }

    class FilterTabViewHolder(val binding: AbstractBaseTimeBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            /**
             * This adapter has only one row type, so getItemViewType is not overridden.
             */
            val viewType: Int = 0
        }
    }
}
