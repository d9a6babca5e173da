/*
 * Pages through item ids, one ItemPossessionFragment each. With more than one id the list is
 * padded with the last id in front and the first at the end, so [A,B,C] becomes [C,A,B,C,A] with 5
 * pages. Binding a page also refreshes its fragment if the fragment manager already holds it.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import app.ui.ItemPossessionFragment

class ItemPagerAdapter(
    private val fragmentListener: ItemPossessionFragment.StateCallback,
    private val adapterListener: StorageListAdapter.StorageClickListener,
    private val fragmentManager: FragmentManager,
    defItems: List<String>,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * A single id gets no padding, so its count is 1.
     */
    val isMultiItem = defItems.size > 1

    /** The number of real pages, without the two padding pages. */
    @get:JvmName("displayCountProperty")
    val displayCount = defItems.size
    private val items = mutableListOf<String>()

    init {
        if (isMultiItem) this.items.add(defItems[defItems.size - 1])
        this.items.addAll(defItems)
        if (isMultiItem) this.items.add(defItems[0])
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        // Calls the two-argument bind, so payloads are ignored; "f" plus the position is the tag
        // FragmentStateAdapter gives its fragments while item ids equal positions.
        super.onBindViewHolder(holder, position)
        val tag = "f$position"
        val fragment = fragmentManager.findFragmentByTag(tag) as ItemPossessionFragment?
        fragment?.refreshPossession()
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun createFragment(position: Int): Fragment {
        // The values computed here are not used
        val zeroValue = ItemPossessionFragment.ZERO_VALUE
        // Indexes the padded list, so position 0 shows the last id.
        val itemId = items[position]
        getDisplayCount()
        when (position) {
            0 -> getDisplayCount()
            1 -> {}
            else -> itemCount
        }

        // A fresh fragment is built per call, carrying the id and both callbacks.
        return ItemPossessionFragment().apply {
            this.itemId = itemId
            stateCallback = fragmentListener
            adapterCallback = adapterListener
        }
    }

    /**
     * Removes the 2 padding pages, so 5 pages give 3, matching displayCount; the JvmName on that
     * property keeps its getter from clashing with this method.
     */
    fun getDisplayCount(): Int = items.size.minus(if(isMultiItem) 2 else 0)

}
