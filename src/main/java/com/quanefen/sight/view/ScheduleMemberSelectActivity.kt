/*
 * Lets the user pick schedule members from address-book pages and returns the picks to the caller.
 * onCreate seeds selectedMemberIds and disabledMemberIds from the intent and builds one
 * AddressBookFragment3 per AddressBookCategory in a ViewPager2. The fragments read and change the
 * selection through the AddressBookAdapter4.Callbacks methods. onSelectionChanged re-syncs the
 * other pages and calls updateFooter, which shows the count, blocks the button above 71 and toasts
 * once on crossing that limit. finish returns the selection and share options.
 */
package com.quanefen.sight.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.adapter.AddressBookAdapter4
import app.character.CharacterRepository
import app.data.DownloadSlot
import app.listeners.AddressBookPage
import app.listeners.ClickDispatcher
import app.listeners.SearchQueryListener2
import app.listeners.ViewClickDispatcher
import app.model.ListingModel
import app.ui.AddressBookFragment3
import app.ui2.FragmentTabAdapter as ListingPagerAdapter
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import model.AddressBookCategory
import java.util.Locale
import util001.framework.init.BA
import widget.AddressBookViewModel
import widget.ChatListState

@Suppress("DEPRECATION_ERROR")
class ScheduleMemberSelectActivity : AddressBookPage(), AddressBookAdapter4.Callbacks {
    /**
     * Null until onCreate finds it in the layout; updateFooter uses safe calls, so it does nothing
     * before that.
     */
    var footer: Footer? = null
    var shareOptionParams: DownloadSlot? = null
    var hasChanged = false
    var initialInvitedIds = arrayListOf<String>()
    /**
     * mutableSetOf is a LinkedHashSet, so duplicates in the intent list collapse and finish
     * returns IDs in insertion order.
     */
    val selectedMemberIds = mutableSetOf<String>()
    /**
     * Filled once from the intent and never changed here; isIncluded reports membership in it.
     */
    val disabledMemberIds = mutableSetOf<String>()
    /**
     * The members of the group room the schedule is shared into (else the schedule's current
     * members); a group share must keep at least one of them.
     */
    val groupMemberIds = HashSet<String>()

    // NOTE: 上限超え時のToast表示を制御するためのフラグ
    //  -> true: 上限内から上限超えに入ったときに1回だけToastを出す
    //  -> false: すでに上限超え状態の時は連続したToastを出さない
    var withinLimit: Boolean = true

    /**
     * viewModels() keeps this instance across configuration changes, and getViewModel hands the
     * same one to the base class.
     */
    private val viewModel: ChatListState by viewModels()

    override fun getViewModel(): AddressBookViewModel = viewModel
    /**
     * One fragment per category, filled in onCreate; onSelectionChanged walks it to refresh the
     * pages that are not on show.
     */
    val fragmentsByTab = mutableMapOf<AddressBookCategory, Fragment>()
    /** The category of the page on show; the pages are added in AddressBookCategory order. */
    val currentTab: AddressBookCategory get() = AddressBookCategory.values()[findViewById<ViewPager2>(R.id.view_pager).currentItem]

    /**
     * Only updates the set; the footer is redrawn by updateFooter, which onSelectionChanged calls.
     */
    override fun setChecked(cid: String, checked: Boolean) {
        when (checked) {
            false -> selectedMemberIds.remove(cid)
            true -> selectedMemberIds.add(cid)
        }
    }

    /**
     * Comes from an intent boolean read in onCreate, false when the extra is absent.
     */
    override fun isSelectionMode(): Boolean {
        return viewModel.isSelected
    }

    override fun isChecked(cid: String): Boolean {
        return selectedMemberIds.contains(cid)
    }

    override fun isIncluded(cid: String): Boolean {
        return disabledMemberIds.contains(cid)
    }

    // SearchBar
    override fun showSearchBar(searchView: SearchView) {
        super.showSearchBar(searchView)
        viewModel.isSearchEnabled = true
    }

    override fun hideSearchBar(searchView: SearchView) {
        super.hideSearchBar(searchView)
        viewModel.isSearchEnabled = false
        viewModel.searchText = ""
    }

    // selected fragment
    override fun onSelectionChanged() {
        // get other fragment of viewpager(addressbook)
        for ((category, value) in fragmentsByTab) {
            // The page whose category matches currentFilter is left alone; only the other pages
            // are re-synced.
            if (category == currentFilter) {
                continue
            }
            // Pages of another type, or ones whose adapter is not built yet, are skipped instead
            // of failing.
            val fragment = value as? AddressBookFragment3 ?: continue
            val adapter = fragment.adapter ?: continue
            // Re-reads check states and redraws every row, so pages sharing selectedMemberIds show
            // the same picks.
            adapter.refreshCheckStates(null)
            fragment.adapter?.notifyDataSetChanged()
        }
        updateFooter()
    }

    /**
     * Returns the section state kept by AddressBookViewModel's class-level store, not by this
     * activity.
     */
    override fun isHidden(sectionID: String): Boolean {
        return AddressBookViewModel.isSectionOpen(sectionID)
    }

    override fun setGroupChecked(senctionID: String, checked: Boolean) {
        AddressBookViewModel.setSectionOpen(senctionID, checked)
    }

    /**
     * Every path that finishes this screen, back included, reports RESULT_OK with the current
     * selection.
     */
    override fun finish() {
        // Setup return intent
        val returnIntent = Intent()
        returnIntent.putExtra(BA.rA, hasChanged)
        returnIntent.putExtra(BA.jA, "ScheduleMemberSelectActivity")
        returnIntent.putExtra("INVITED_MEMBER_IDS", ArrayList(selectedMemberIds))
        returnIntent.putExtra("SHARE_OPTION_PARAMS", shareOptionParams)

        setResult(Activity.RESULT_OK, returnIntent)
        super.finish()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate may already have finished the activity; stopping here skips inflating
        // the layout for a closing screen.
        if (isFinishing) {
            return
        }

        // 招待されたメンバーIDの取得と初期化
        initialInvitedIds = intent.getStringArrayListExtra("INVITED_MEMBER_IDS") ?: arrayListOf()
        selectedMemberIds.addAll(initialInvitedIds)

        // 選択を変更できないメンバーID
        val disabledList = intent.getStringArrayListExtra(BA.RB) ?: arrayListOf()
        disabledMemberIds.addAll(disabledList)

        viewModel.isSelected = intent.getBooleanExtra(BA.MB, false)

        intent.getBooleanExtra(BA.ia, false)
        // as? gives null when the extra is missing or of another type, so there are then no share
        // options.
        shareOptionParams = intent.getSerializableExtra("SHARE_OPTION_PARAMS") as? DownloadSlot


        setContentView(R.layout.activity_schedule_member_select)
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val pagerAdapter = ListingPagerAdapter(this)
        // Keeps up to four pages on each side alive, so their fragments keep adapters that
        // onSelectionChanged can refresh.
        viewPager.offscreenPageLimit = 4

        // 既存セットを参照しやすく
        val existingIds = groupMemberIds.apply {
            (intent.getSerializableExtra("SCHEDULE") as ListingModel.Schedule?)
                ?.members?.forEach { add(it.cid) }
        }
        // A room chosen to share into gives its members, as stored with the user's rooms.
        shareOptionParams?.item?.let { CharacterRepository().findByRid(it.rid) }?.let { room ->
            existingIds.clear()
            // The room's list replaces the schedule's: with schedule members {a,b} and room
            // members {b,c}, the set ends as {b,c}.
            room.members.mapTo(existingIds) { it.cid }
        }

        // Clears old entries so the map holds only the fragments created in this call.
        fragmentsByTab.clear()
        val tabs = AddressBookCategory.values()
        for (cat in tabs) {
            val fragment = AddressBookFragment3().apply {
                category = cat
                listener = this@ScheduleMemberSelectActivity
            }
            fragmentsByTab[cat] = fragment
            // Pages are added in AddressBookCategory order, which currentTab relies on to map a
            // pager index back to a category.
            pagerAdapter.addFragment(fragment, cat.id.toString())
        }

        titleView.setOnClickListener(ViewClickDispatcher(this, 3))

        viewPager.adapter = pagerAdapter
        // tabLayout 設定
        setupTabs(viewPager)

        footer = findViewById<Footer>(R.id.footer)?.also { foot ->
            foot.setInfoVisibility(View.VISIBLE)
            foot.setButtonLabel(R.string.s026_button_choose)
            val param = TypedValue()
            val resolvedKey = theme.resolveAttribute(R.attr.ButtonBgEnableColor, param, true)
            // Uses the theme's ButtonBgEnableColor resource when the attribute resolves, else a
            // fixed colour.
            val tint = if (resolvedKey) param.resourceId else R.color.Param00ButtonBgEnableColor
            foot.setButtonTint(tint)
            foot.setButtonOnClickListener(ClickDispatcher(this, 3))
        }
        // Draws the footer once for the invited members before any change is made.
        updateFooter()

        AddressBookViewModel.loadAddressBook(viewModel, true)

        setTitleText(R.string.s026_title)
        searchQueryListener = SearchQueryListener2(this@ScheduleMemberSelectActivity)
        searchHint = getString(R.string.m046_search_form_guide)
        searchEnabled = true
    }

    fun updateFooter() {
        // Worked cases: 0 hides the icon and text and resets withinLimit; 71 shows base colour
        // with the button enabled; 72 shows alert colour, disables the button and toasts once; 73
        // adds no toast; dropping back to 70 re-arms the toast.
        val selectCount = selectedMemberIds.size
        val color = when (selectedMemberIds.isEmpty()) {
            true -> View.GONE
            false -> View.VISIBLE
        }
        footer?.setIconVisibility(color)
        footer?.setTextVisibility(color)
        footer?.setButtonEnabled(selectCount <= 71)
        if (selectedMemberIds.isEmpty()) {
            withinLimit = true
            return
        }

        // Show selected count on info when available
        val info = String.format(Locale.getDefault(), BA.HA, selectCount)
        footer?.showIconText(R.string.ICON_app_group, ResourceUtil.getColor(this, BA.ICON_BASE_COLOR))
        footer?.setText(info)
        val applyColor: String = when {
            selectCount <= 71 -> BA.TEXT_BASE_COLOR
            else -> BA.TEXT_ALERT_COLOR
        }
        val colorId: Int = ResourceUtil.getColor(this, applyColor)
        footer?.setTextColor(colorId)

        when {
            selectCount <= 71 -> {
                // 上限内: フラグをtrueへ戻す
                withinLimit = true
            }
            // Reached only above 71; withinLimit is true only when the previous call was within
            // the limit, which limits the toast to one per crossing.
            withinLimit -> {
                // 今回初めて上限超えに入ったので一度だけToast
                ToastUtil.show(0, ResourceUtil.getString(this, "alert_schedule_member_over", null))
                withinLimit = false
            }
            else -> {
                // すでに上限超え状態なのでToastを連打しない
            }
        }
    }

}
