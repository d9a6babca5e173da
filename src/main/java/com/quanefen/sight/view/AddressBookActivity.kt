/*
 * Shows the address book as one ViewPager2 tab per AddressBookCategory, with a side drawer that
 * holds the user's face image, the favourite and block list counts, and two setting switches. All
 * list data lives in ChatListModel. Its addressBookDatas value feeds the drawer counts, and the
 * search bar and onResume write flags back into it. onCreate must run registerResultCallback
 * before any drawer entry launches another activity, because those entries call
 * activityResultLauncher with a null-safe call and do nothing while it is unset.
 */
package com.quanefen.sight.view

import app.listeners.ActivityResultHandler
import app.listeners.AddressBookClickListener
import app.listeners.AddressBookClickListener2
import app.listeners.AddressBookPage
import app.listeners.AddressBookPageChangeListener
import app.listeners.AddressBookSearchListener
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.activity.SightDataCache
import collections.CollectionUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SightBaseActivity.ResultCallback
import com.google.firebase.firestore.b_2
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.dto.AddressBookCharacter2
import app.ui.AddressBookFragment2
import imageloader.ImageLoader
import address.book.ImageUtil
import address.book.LoadImageTask
import address.book.SuccessNotifierB
import permissions.StartActivityContract
import app.ui.util.ChatSession
import model.AddressBookCategory
import app.key.ListKey
import unnamed.ActionClickListener
import util001.framework.init.BA
import widget.AddressBookViewModel
import widget.ChatListModel
import widget.ErrorCallback
import widget.OnlineCidsCallback
import app.ui2.DialogView
import app.ui2.FragmentTabAdapter

class AddressBookActivity : AddressBookPage() {
	val viewModel: ChatListModel by viewModels()
	/**
	 * Holds exactly one fragment per category, filled by onCreate in enum declaration order.
	 */
	val fragmentsByTab = mutableMapOf<AddressBookCategory, Fragment>()
	override fun getViewModel(): AddressBookViewModel {
		return viewModel
	}
	var sortOnlineSwitch: SightSwitch? = null
	private var filterActiveSwitch: SightSwitch? = null
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// When the activity is already finishing, setup stops here, so no layout is inflated and
		// no load is started.
		if (isFinishing) {
			return
		}
		setContentView(R.layout.activity_address_book)
		wrapWithDrawer(R.layout.drawer_address_book)
		val dataCache = SightDataCache
		dataCache.getIndex("ONLINE_STATUS_REFRESH_LIMIT")
		val viewPager = findViewById<ViewPager2>(R.id.view_pager)
		val tabAdapter = FragmentTabAdapter(this)
		// ViewPager2 keeps pages within four positions of the current one alive, so switching tabs
		// does not recreate their fragments.
		viewPager.offscreenPageLimit = 4
		fragmentsByTab.clear()
		// Each enum constant gets its own fresh AddressBookFragment2, and the tab title comes from
		// the category's title.
		for (category in AddressBookCategory.values()) {
			val fragment = AddressBookFragment2()
			fragment.category = category
			fragmentsByTab[category] = fragment
			tabAdapter.addFragment(fragment, category.title.toString())
		}
		viewPager.adapter = tabAdapter
		viewPager.registerOnPageChangeCallback(AddressBookPageChangeListener(this))
		setupTabs(viewPager)
		setTitleText(R.string.a001_title)
		setTitleClickListener(AddressBookClickListener(this, 1))
		val searchBookListener = AddressBookSearchListener(this)
		val searchHint = (R.string.address_list_search_form_guide.let { getString(it) })
		searchQueryListener = searchBookListener
		this.searchHint = searchHint
		searchEnabled = true
		setupDrawer(this, R.id.drawer_address_book)
		val menuLayout: DrawerLayout = findViewById(R.id.drawer_address_book)
		val drawerTitle = menuLayout.findViewById<TextView>(R.id.header_sight)
		drawerTitle.text = ResourceUtil.formatString(this, "a002_header_management", null)
		val headerIcon = menuLayout.findViewById<ImageView>(R.id.menu_header_icon)
		// The double-bang throws if the application has no profile, so this screen needs a loaded
		// profile.
		val profileName = (this.applicationContext as SightApplication).profile!!.characterId
		var cacheKey = dataCache.getGameString("IMG_CHARACTER_FACE")
		// An empty game-specific template falls back to the general string stored under the same
		// key.
		if (cacheKey.isEmpty()) {
			cacheKey = dataCache.getString("IMG_CHARACTER_FACE")
		}
		// The character id and the image update time go into the template, so the URL changes
		// whenever the stored update time changes.
		val imageUrl = ResourceUtil.formatString(
			this,
			cacheKey,
			listOf(profileName, SettingUtil.getCharacterImageUpdatedTime().toString())
		)
		val faceIcon: Int? = 2131231498
		var icon = faceIcon ?: R.drawable.common_null
		// Any exception from the image loader is caught, so a failed header image cannot abort
		// onCreate; the catch hands the same icon to a_2.s.
		try {
			val request = ImageLoader.getInstance().load(imageUrl)
			request.priority(3)
			request.placeholder(icon)
			val options = ImageUtil.Companion.ImageLoadOptions(SuccessNotifierB(null), LoadImageTask(imageUrl, icon, headerIcon, null))
			request.into(headerIcon, options)
		} catch (e: Exception) {
			headerIcon?.let { a_2.s(it, icon) }
		}
		updateFavoriteListCount()
		updateBlockListCount()
		// Both switches default to checked when no value has been stored yet.
		val isSortOnline = SettingUtil.getBoolean2("is_sort_online", true)
		sortOnlineSwitch = findViewById(R.id.switch_sort_online)
		sortOnlineSwitch?.isChecked = isSortOnline
		sortOnlineSwitch?.consumeTouches()
		sortOnlineSwitch?.setOnClickListener(AddressBookClickListener(this, 0))
		val isFilterActive = SettingUtil.getBoolean2("is_filter_active", true)
		filterActiveSwitch = findViewById(R.id.switch_filter_active)
		filterActiveSwitch?.isChecked = isFilterActive
		filterActiveSwitch?.consumeTouches()
		filterActiveSwitch?.setOnClickListener(ActionClickListener(this, 6))
		// AndroidX only accepts registerForActivityResult before the activity reaches STARTED, so
		// this call has to stay inside onCreate.
		registerResultCallback(b_2(this, 4))
		taskHolder = ChatSession()
		// Once the address book has loaded, request the online status of its characters.
		viewModel.loadAddressBook(onLoaded = {
			viewModel.repository.requestOnlineStatus(OnlineCidsCallback(viewModel, null), ErrorCallback(null))
		})
	}
	override fun showSearchBar(view: SearchView) {
		super.showSearchBar(view)
		// The flag is set after the base class has shown the bar, so the model only filters once
		// the search view is visible.
		viewModel.isSearchEnabled = true
	}
	override fun hideSearchBar(view: SearchView) {
		super.hideSearchBar(view)
		// Clearing the text as well as the flag means the list shows no leftover filter the next
		// time search opens.
		viewModel.isSearchEnabled = false
		viewModel.searchText = ""
	}
	fun onDrawerFavoriteListClicked(view: View) {
		val intent = Intent(this, FavoriteListActivity::class.java)
		// The launcher sends the result to the callback registered in onCreate, so returning from
		// this screen can refresh the drawer.
		activityResultLauncher?.launch(intent)
		overrideOpenPendingTransition(R.anim.slide_from_right)
	}
	fun onDrawerBlockListClicked(view: View) {
		val intent = Intent(this, BlockListActivity::class.java)
		activityResultLauncher?.launch(intent)
		overrideOpenPendingTransition(R.anim.slide_from_right)
	}
	fun onDrawerBlackListClicked(view: View) {
		// This entry uses plain startActivity, so no result comes back from the black list screen.
		startActivity(Intent(this, BlackListSummaryActivity::class.java))
		overrideOpenPendingTransition(R.anim.slide_from_right)
	}
	fun onDrawerDataUpdateClicked(view: View) {
		// The dialog content comes from the cached entry named by BA.dataUpdateKey, and its main
		// button is handled by AddressBookClickListener2.
		val dialogData = SightDataCache.findEntryByName(BA.dataUpdateKey)
		val dialog = DialogView(this, dialogData, null)
		dialog.mainClickListener = AddressBookClickListener2(this)
		dialog.show()
	}
	override fun onResume() {
		super.onResume()
		// Every return to this screen resets the online-only filter to false and closes the
		// right-hand drawer.
		viewModel.setOnlineOnly(false)
		setDrawerRightOpen(false)
	}
	override fun onBlockAdd(address: AddressBookCharacter2) {
		// The block count is refreshed only from the dialog's completion block, after the change
		// has been made.
		openAddDialog(address) {
			updateBlockListCount()
		}
	}
	override fun onBlockRemove(address: AddressBookCharacter2) {
		openBlockDialog(address) {
			updateBlockListCount()
		}
	}
	fun updateBlockListCount() {
		// Counts the characters in the first section under BLOCK_LIST. If that section holds 3
		// characters the label shows "3", and a null at any step of the chain gives 0.
		val sectionCount = viewModel.addressBookDatas.value
			?.get(ListKey.BLOCK_LIST)
				?.let { CollectionUtils.getFirstItem(it) }
					?.characters?.size ?: 0
		findViewById<TextView>(R.id.txt_block_list_count).text = sectionCount.toString()
	}
	override fun onFavoriteAdd(address: AddressBookCharacter2) {
		val sectionCount = viewModel.addressBookDatas.value
			?.get(ListKey.FAVORITE_LIST)
				?.let { CollectionUtils.getFirstItem(it) }
					?.characters?.size ?: 0
		// The current favourite count is worked out the same way as in updateFavoriteListCount and
		// passed along, and the drawer label is refreshed once sendMessageSub completes.
		sendMessageSub(address, sectionCount) {
			updateFavoriteListCount()
		}
	}
	override fun onFavoriteRemove(address: AddressBookCharacter2) {
		openFavoriteDialog(address) {
			updateFavoriteListCount()
		}
	}
	/** Shows the favourite and block list counts of the data loaded now. */
	fun updateView() {
		updateFavoriteListCount()
		updateBlockListCount()
	}
	fun updateFavoriteListCount() {
		val sectionCount = viewModel.addressBookDatas.value
			?.get(ListKey.FAVORITE_LIST)
				?.let { CollectionUtils.getFirstItem(it) }
					?.characters?.size ?: 0
		// This is the same count as in updateBlockListCount, read from FAVORITE_LIST instead.
		findViewById<TextView>(R.id.txt_favorite_list_count).text = sectionCount.toString()
	}
	override fun registerResultCallback(callback: ResultCallback) {
		// Stores the launcher that both drawer list entries use, wrapping the given callback in
		// ActivityResultHandler.
		activityResultLauncher = registerForActivityResult(
			StartActivityContract(),
			ActivityResultHandler(callback, 0)
		)
	}

	companion object {
		/** The tab shown first (the address book list). */
		const val DEFAULT_INDEX2 = 0

		/** The default code that the Java listeners read. */
		const val DEFAULT_CODE = 0
	}
}
