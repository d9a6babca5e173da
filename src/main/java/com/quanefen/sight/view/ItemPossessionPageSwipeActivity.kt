/*
 * Pages through a list of possessed item ids with a ViewPager2 backed by an ItemPagerAdapter.
 * onCreate reads the ids, the start index and the from-list flag from the intent, then places the
 * pager on the start page. When more than one page is displayed, it also registers an
 * ItemPossessionPageListener. currentPage tracks the shown page so that setEnabled can step it,
 * and showRetry redraws all pages through the adapter.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.adapter.ItemPagerAdapter
import app.listeners.ItemPossessionPageListener
import app.schedule.ItemPossessionViewHolder
import app.sight.repository.RetryView
import app.ui.ItemPossessionFragment
import gb.EmptyLists
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA
import widget.ItemListViewModel

class ItemPossessionPageSwipeActivity : ItemPossessionActivity(),
    RetryView, ItemPossessionFragment.StateCallback {
    
    private val viewModel: ItemListViewModel by viewModels()

    var pager: ViewPager2? = null
    var pagerAdapter: ItemPagerAdapter? = null
    var initialIndex: Int = 0
    var currentPage: Int = 0
    var itemIds: List<String> = EmptyLists.EMPTY

    override fun showRetry() {
        val recentItems = pagerAdapter
        recentItems?.notifyDataSetChanged()
    }

    override fun isEnabled(): Boolean {
        return isFromList
    }

    // Moves one page forward or back, wrapping around at the ends of a multi-item pager
    override fun setEnabled(enabled: Boolean) {
        val recentItems = pagerAdapter ?: return
        if (!recentItems.isMultiItem) return

        val currentPage = this.currentPage
        val itemCount = recentItems.getDisplayCount()
        // With getDisplayCount 3, stepping forward from 3 or 0 lands on 1, and from 2 on 3.
        // Stepping back from 1 or 4 lands on 3, and from 3 on 2.
        val newPage = if (enabled) {
            if (currentPage == itemCount || currentPage == 0) {
                1
            } else {
                currentPage + 1
            }
        } else if (currentPage == 1 || currentPage == itemCount + 1) {
            itemCount
        } else {
            currentPage - 1
        }
        this.currentPage = newPage

        // The field is updated before the jump, and smoothScroll false moves the pager without
        // animation.
        pager?.setCurrentItem(newPage, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isFinishing = isFinishing
        if (!isFinishing) {
            overrideCloseTransition(R.anim.slide_to_bottom)
            overrideOpenTransition(R.anim.slide_from_bottom)
            
            val intent = intent
            itemIds = (intent.getSerializableExtra("ITEM_LIST") as List<String>)
            initialIndex = intent.getIntExtra("ITEM_INDEX", 0)
            isFromList = intent.getBooleanExtra(BA.possessionFromListKey, false)

            setContentView(R.layout.activity_item_possession_page_swipe)

            pager = findViewById<View>(R.id.pager) as ViewPager2

            val adapter = ItemPagerAdapter(this, this, supportFragmentManager, itemIds, lifecycle)
            pager?.adapter = adapter

            // Multi-item adapters shift pages by one, so initialIndex 0 opens page 1, the first
            // page in the range setEnabled steps through.
            val pageIndex = if (adapter.isMultiItem == false) initialIndex else initialIndex + 1
            currentPage = pageIndex
            pager?.setCurrentItem(pageIndex, false)

            val displayCount = adapter.getDisplayCount()
            // A single displayed page gets no page-change listener.
            if (displayCount > 1) {
                val listener = ItemPossessionPageListener(this, adapter)
                pager?.registerOnPageChangeCallback(listener)
            }

            // Assigned last, so setEnabled and showRetry do nothing until setup completes.
            pagerAdapter = adapter
            updateContentVisibility(true)
            setTitleText(R.string.i013_title)
            presenter = ItemPossessionViewHolder(this)
        }
    }
}
