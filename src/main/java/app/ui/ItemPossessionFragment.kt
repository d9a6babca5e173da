/*
 * Shows how many of one item the current session's character holds in each storage location and in
 * total. onCreate looks up the entry for itemId and builds the adapter. The first onStart after a
 * view is created binds an ItemPossessionViews holder and calls refreshPossession. That method
 * builds an ItemStackList, adds each stored item to its location's entry by storage type, hands
 * every entry to the adapter and writes the NQ, HQ and masterpiece totals. The holder is shared by
 * both steps and cleared in onDestroyView, so a refresh with no view does nothing.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.StorageListAdapter
import app.listeners.ClickRouter
import app.listeners.ViewClickDispatcher
import app.model.ItemData.ItemEntry2
import app.model.ItemStackList
import app.model.ItemStackList.StorageEntry
import app.db.tasks.RetainerDao
import app.db.tasks.StorageQueries
import widget.ItemListViewModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA
import java.text.NumberFormat

class ItemPossessionFragment : Fragment() {
	val viewModel: ItemListViewModel by activityViewModels<ItemListViewModel>()

	/**
	 * Read only in onCreate, so it must be set before the fragment is created for the lookup to
	 * use it.
	 */
	var itemId: String = ""

	var itemEntry: ItemEntry2? = null

	lateinit var adapter: StorageListAdapter

	/**
	 * Supplies the trading flag read by refreshPossession; when null the flag counts as false.
	 */
	var stateCallback: StateCallback? = null

	/**
	 * Handed to the adapter once in onCreate, so setting it later has no effect on the existing
	 * adapter.
	 */
	var adapterCallback: StorageListAdapter.StorageClickListener? = null

	/**
	 * Non-null only between the first onStart after view creation and onDestroyView;
	 * refreshPossession uses it to tell whether there is a view to fill.
	 */
	var views: ItemPossessionViews? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Touching the delegate creates the activity-scoped view model
		viewModel
		itemEntry = StorageQueries.getItem(itemId)
		setAdapter()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_item_possession, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Clearing the holder makes the next onStart bind the recreated view instead of keeping
		// references to the destroyed one.
		views = null
	}

	override fun onStart() {
		super.onStart()
		if (view != null) {
			// Views are bound and totals filled only on the first onStart after the view is created;
			// later starts reuse them without refreshing.
			if (views == null) {
				val progressBar = view?.findViewById<LoadingIcon>(R.id.progress_bar)
				views = ItemPossessionViews(requireView())
				val entry = itemEntry
				if (entry != null) {
					bindViews(views!!, entry)
				}
				refreshPossession()
			}
		}
	}

	fun refreshPossession() {
		val current = views ?: return
		// Touching the delegate creates the activity-scoped view model
		viewModel
		val entry = itemEntry
		// Requires itemEntry to be non-null; the owner id from its detail is converted with toInt
		// for every storage entry and item query below.
		val ownerId = entry!!.detail.ownerId
		val tradingEnabled = stateCallback?.isEnabled() ?: false
		val sessionId = SightApplication.R.getSessionId()!!
		var status: Int?
		val stackList = ItemStackList()
		val storageMap = StorageQueries.getStorageMap(sessionId)
		// Character storages share one status: EMPTY_STATUS when the session has no storage map,
		// otherwise ENABLED_STATUS or DEFAULT_STATUS depending on the trading flag.
		status = if (storageMap.isEmpty()) {
			ItemStackList.EMPTY_STATUS
		} else if (tradingEnabled) ItemStackList.ENABLED_STATUS else ItemStackList.DEFAULT_STATUS
		val characterRowId = StorageQueries.getCharacterRowId(sessionId)
		stackList.bag = StorageEntry(ownerId.toInt(), sessionId, R.string.ICON_storage_character_bag, ItemListViewModel.localize("storage_name_bag"), status, characterRowId)
		stackList.armoryChest = StorageEntry(ownerId.toInt(), sessionId, R.string.ICON_storage_character_ac, ItemListViewModel.localize("storage_name_armory"), status, characterRowId)
		var chocoboStatus: Int = status!!
		val character = StorageQueries.getCharacter(SightApplication.R.getSessionId()!!)
		// Only the chocobo bag changes when a character record exists and is not enabled; with no
		// record the shared status is kept.
		if (character != null && !character.enabled) {
			chocoboStatus = ItemStackList.CHOCOBO_COUNT!!
		}
		stackList.chocoboBag = StorageEntry(ownerId.toInt(), sessionId, R.string.ICON_storage_chocobo, ItemListViewModel.localize("storage_name_chocobo_bag_all"), chocoboStatus, characterRowId)
		stackList.recycle = StorageEntry(ownerId.toInt(), sessionId, R.string.ICON_storage_character_buyback, ItemListViewModel.localize("storage_name_buyback"), status, characterRowId)
		val possessions = StorageQueries.getItemsByType(ownerId.toInt(), sessionId)
		// Several storage types fold into one entry, such as crystals into the bag and equipment
		// into the armory chest; types not listed here are not counted for the character.
		for (storedItem in possessions) {
			val storageType = storedItem.info.storageType
			when (storageType) {
				"bag", "crystal" -> ItemListViewModel.accumulateStats(stackList.bag, storedItem)
				"armoryChest", "equipment" -> ItemListViewModel.accumulateStats(stackList.armoryChest, storedItem)
				"recycle" -> ItemListViewModel.accumulateStats(stackList.recycle, storedItem)
				"chocoboBagFree", "chocoboBagPaid" -> ItemListViewModel.accumulateStats(stackList.chocoboBag, storedItem)
			}
		}
		stackList.retainers = ArrayList()
		val retainerList = RetainerDao.getEnabledRetainers()!!
		// With no enabled retainers a single placeholder retainer entry is shown, with
		// RETAINER_BAG_COUNT as its status and a row id of 0.
		if (retainerList.isEmpty()) {
			stackList.retainers!!.add(StorageEntry(ownerId.toInt(), sessionId, R.string.ICON_storage_retainer, ItemListViewModel.localize("storage_name_retainer_bag"), ItemStackList.RETAINER_BAG_COUNT, 0L))
		} else {
			var index = ZERO_VALUE
			for (retainerEntry in retainerList) {
				val resources = SightApplication.R.getApplicationContext().resources
				// The icon resource is looked up by name from the position, so the first retainer
				// uses ICON.storage_retainer1 and the second ICON.storage_retainer2; Android
				// returns 0 when no such string exists.
				val identifier = resources.getIdentifier("ICON.storage_retainer${index + 1}", "string", SightApplication.R.getApplicationContext().packageName)
				val retainerSessionId = retainerEntry.retainerId
				val retainerStorageMap = StorageQueries.getStorageMap(retainerSessionId)
				// Example of the status chosen below: character row id 10 and retainer row id 7
				// give ENABLED_STATUS, but a renamed retainer gets LISTING_STATUS and an empty
				// storage map gets EMPTY_STATUS first.
				val retainerEntryRowId = StorageQueries.getCharacterRowId(retainerSessionId)
				// A retainer whose data is older than the character's counts as enabled
				status = if (retainerEntry.renamed) ItemStackList.LISTING_STATUS else if (retainerStorageMap.isEmpty()) ItemStackList.EMPTY_STATUS else if (characterRowId > retainerEntryRowId || tradingEnabled) ItemStackList.ENABLED_STATUS else ItemStackList.DEFAULT_STATUS
				val retainerStorage = StorageEntry(ownerId.toInt(), retainerEntry.retainerId, identifier, retainerEntry.name, status, retainerEntryRowId)
				val retainerPossessions = StorageQueries.getItemsByType(ownerId.toInt(), retainerSessionId)
				for (retainerItem in retainerPossessions) {
					// Unlike the character loop, every retainer storage type except listing is
					// added to the one retainer entry.
					if (retainerItem.info.storageType != "listing") {
						ItemListViewModel.accumulateStats(retainerStorage, retainerItem)
					}
				}
				// Because index always equals the list's current size, inserting at index keeps
				// retainers in the order the DAO returned them.
				stackList.retainers!!.add(index, retainerStorage)
				index++
			}
		}
		val allStacks = stackList.allStacks()
		@Suppress("UNCHECKED_CAST")
		adapter.setItems(allStacks as List<Any>)
		var nQCount = ZERO_VALUE
		var hQCount = ZERO_VALUE
		var masterpieceCount = ZERO_VALUE
		for (storageEntry in allStacks) {
			// Null entries from allStacks are skipped here but were still passed to the adapter
			// above.
			if (storageEntry == null) continue
			nQCount += storageEntry.stackNq.toInt()
			hQCount += storageEntry.stackHq.toInt()
			masterpieceCount += storageEntry.stackMasterpiece.toInt()
		}
		val numberInstance = NumberFormat.getNumberInstance()
		val settings = entry.detail
		current.totalNqText.text = numberInstance.format(nQCount.toLong())
		val i = settings.score
		val fallbackText = BA.KA
		// HQ falls back to fallbackText whenever the detail's score is 0, even if HQ stacks were
		// counted.
		current.totalHqText.text = if (i == 0) fallbackText else numberInstance.format(hQCount.toLong())
		// Masterpiece shows a number when at least one is counted or total equals 1; for example a
		// count of 0 with total 2 shows fallbackText.
		current.totalMasterpieceText.text = if (masterpieceCount >= 1 || settings.total == 1) numberInstance.format(masterpieceCount.toLong()) else fallbackText
	}

	private fun setAdapter() {
		val context = requireContext()
		// Uses requireContext, so it can only run once the fragment is attached, as it is during
		// onCreate.
		adapter = StorageListAdapter(context, adapterCallback)
	}

	private fun bindViews(views: ItemPossessionViews, entry: ItemEntry2) {
		views.itemDetails.setItemPossession(entry)
		views.possessionList.layoutManager = LinearLayoutManager(context)
		views.possessionList.adapter = adapter
		views.previousIcon.setOnClickListener(ClickRouter(this, 26))
		// The two icons are wired through different listener classes, each given this fragment and
		// its own numeric code.
		views.nextIcon.setOnClickListener(ViewClickDispatcher(this, 25))
	}

	companion object {
		const val ZERO_VALUE = 0
	}

	interface StateCallback {
		fun isEnabled(): Boolean

		fun setEnabled(newState: Boolean)
	}

	/**
	 * Looks up all seven child views once from the inflated fragment layout; each findViewById
	 * must match an id in fragment_item_possession.
	 */
	class ItemPossessionViews(view: View) {
		val itemDetails: SimpleItemDetails = view.findViewById<SimpleItemDetails>(R.id.simple_item_details)

		val possessionList: RecyclerView = view.findViewById<RecyclerView>(R.id.item_possession_list)

		val totalNqText: TextView = view.findViewById<TextView>(R.id.total_nq)

		val totalHqText: TextView = view.findViewById<TextView>(R.id.total_hq)

		val totalMasterpieceText: TextView = view.findViewById<TextView>(R.id.total_masterpiece)

		val previousIcon: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_previous)

		val nextIcon: QUANEFENAppIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_next)
	}
}
