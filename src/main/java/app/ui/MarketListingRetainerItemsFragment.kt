/*
 * Shows a retainer's market listings in a RecyclerView, along with a tax-rate row, an empty-state
 * warning and a register-more button. onStart finds the views and builds the adapter, and
 * setListings supplies the data. The three flags isStarted, isResumed and isDataReady gate
 * refreshContent, so the list is filled only once all three are set, whichever comes last.
 * refreshContent submits a snapshot of the listings, shows or hides the warning and calls
 * tintBackground to color and wire the button. itemListener must be assigned before the first
 * onStart.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import address.book.ViewAnimations
import app.activity.SightDataCache
import app.adapter.RetainerItemAdapter
import com.quanefen.sight.common.util.ContextColors
import app.data.MarketEntry
import app.error.Announcement
import app.listeners.ClickDispatcher
import app.model.ItemData as MarketListings
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.Announce201
import com.quanefen.sight.common.ui.app.Announce204
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

class MarketListingRetainerItemsFragment : Fragment() {

    /**
     * Compared with listings.size to pick the button color, and inserted into the blank-list
     * warning text.
     */
    @JvmField var totalCount = 0
    /**
     * When the model's price equals this value, the tax text uses the base color; otherwise it
     * uses the caution color.
     */
    @JvmField var selectedId = 0
    /**
     * Cleared in onDestroyView, so a recreated view repeats the lookups and adapter setup in
     * onStart.
     */
    @JvmField var isStarted = false
    /**
     * Never cleared here, so onResume triggers a refresh only the first time for this fragment
     * instance.
     */
    @JvmField var isResumed = false
    @JvmField var isDataReady = false

    @JvmField var viewModel: MarketEntry? = null
    @JvmField var detailModel: Announcement? = null
    @JvmField var adapter: RetainerItemAdapter? = null

    @JvmField var announce: Announce? = null
    @JvmField var announce201: Announce201? = null
    @JvmField var announce204: Announce204? = null
    @JvmField var warning: Warning? = null
    @JvmField var loadingIcon: LoadingIcon? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var registerMoreButton: Button? = null

    /**
     * Rebuilt on each setListings call; the adapter receives a copy, not this list.
     */
    @JvmField val listings = ArrayList<MarketListings.ItemEntry2>()
    @JvmField var itemListener: RetainerItemAdapter.ListingActionListener? = null
    @JvmField var callback: ItemsListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_market_listing_retainer_items, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isStarted = false
    }

    override fun onResume() {
        super.onResume()
        if (isResumed) return
        isResumed = true
        refreshContent()
    }

    override fun onStart() {
        super.onStart()
        // View lookup and adapter setup happen once per view, on its first start only.
        if (isStarted) return
        loadingIcon = view?.findViewById(R.id.progress_bar)
        loadingIcon?.visibility = View.VISIBLE
        warning = view?.findViewById(R.id.warning)
        val blankMessage = SightDataCache.findTyped("Market_SellList_Blank")
        warning?.applyWarning(blankMessage, linkedMapOf("MessageSub" to listOf(totalCount.toString())), null)
        announce = view?.findViewById(R.id.announce)
        announce201 = view?.findViewById(R.id.announce201)
        announce204 = view?.findViewById(R.id.announce204)
        recyclerView = view?.findViewById(R.id.recycler_market_listing)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // itemListener!! throws if the listener was not set before the view's first start.
        adapter = RetainerItemAdapter(requireContext(), itemListener!!)
        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null
        registerMoreButton = view?.findViewById(R.id.btn_register_more)
        isStarted = true
        // This returns early unless onResume and setListings have already run; otherwise one of
        // those later calls fills the list.
        refreshContent()
        viewModel?.let {
            // The slide-in announcement is shown only on the first start of each view and only when there is at
            // least one listing.
            if (it.quantity.toInt() > 0) {
                announce201?.setup(viewModel!!)
                ViewAnimations.animateSlideInThenFade(context, announce201, 0)
            }
        }
    }

    /**
     * Cancels each announcement view's animation before hiding it, so an animation still in
     * progress does not keep running on a hidden view.
     */
    fun hideAnnouncements() {
        ViewAnimations.cancelAnimation(announce)
        announce?.visibility = View.GONE
        ViewAnimations.cancelAnimation(announce201)
        announce201?.visibility = View.GONE
        ViewAnimations.cancelAnimation(announce204)
        announce204?.visibility = View.GONE
    }

    /**
     * Replaces the previous contents rather than appending. For example, three incoming entries
     * with one null settings leave two listings. An empty input still marks the data ready, which
     * then shows the warning.
     */
    fun setListings(listings: List<MarketListings.ItemEntry2>) {
        this.listings.clear()
        for (item in listings) {
            // Entries without settings are not shown
            if (item.settings == null) continue
            this.listings.add(item)
        }
        isDataReady = true
        refreshContent()
    }

    fun tintBackground() {
        val ctx = context
        val btn = registerMoreButton
        // For example, 2 listings with totalCount 5 pick the add color; 5 of 5 pick the disabled
        // color.
        val attrId = ResourceHelper.getAttrId(context, if (listings.size != totalCount) "MarketCommandAddBgBaseColor" else "ItemCommandButtonBgDisableColor")
        val bg = btn?.background
        if (btn != null && bg != null) {
            // mutate() keeps the tint from spreading to other views that share this drawable's
            // constant state.
            var drawable: Drawable = bg.mutate()
            // A layered background only gets its tint layer colored
            if (bg is LayerDrawable) {
                (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.let { drawable = it }
            }
            ctx?.let { drawable.setTint(ContextColors.getColor(it, attrId)) }
            btn.invalidate()
        }
        // The click listener is attached again on every refresh and replaces the previous one.
        registerMoreButton?.setOnClickListener(ClickDispatcher(this, 25))
    }

    fun refreshContent() {
        // Content is filled only once the fragment is started, resumed and has its listings
        if (!isStarted || !isResumed || !isDataReady || activity == null || requireActivity().isFinishing || isRemoving || isDetached || !isAdded) return
        val taxView = view?.findViewById<LinearLayout>(R.id.view_tax)
        val model = viewModel
        if (model?.listing != null) {
            // The town icon is found by using the listing's name as an attribute name; an empty
            // name is passed when the name is null.
            taxView?.findViewById<ImageView>(R.id.img_town)?.setImageResource(ResourceHelper.getAttrId(context, model.listing?.name ?: ""))
        }
        taxView?.findViewById<TextView>(R.id.txt_rate)?.let { tv ->
            tv.text = ResourceHelper.formatString(context, "e010_format_tax", listOf(model?.price.toString()))
            // For example, a price of 5 with selectedId 5 gives the base color, and any other
            // price gives the caution color.
            tv.setTextColor(ResourceHelper.getColor(context, if (model?.price == selectedId) BA.TEXT_BASE_COLOR else BA.TEXT_CAUTION_COLOR))
        }
        // Each refresh adds a new listener, and it removes itself after the first layout, so
        // listeners do not pile up.
        recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Hide the loading icon once the list has been laid out
                loadingIcon?.visibility = View.GONE
                recyclerView?.removeOnLayoutChangeListener(this)
            }
        })
        // Submitting a copy means a later clear() in setListings cannot change the list the
        // adapter was given.
        val items = listings.toList()
        adapter?.submitList(items)
        warning?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        tintBackground()
    }

    interface ItemsListener {
        fun onActionRequested()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
