package com.quanefen.sight.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.k_2
import androidx.fragment.app.f_2
import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import app.activity.SightDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce101
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.Announce103
import com.quanefen.sight.common.ui.app.Announce104
import com.quanefen.sight.common.ui.app.Announce106
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.db.tasks.StorageQueries
import app.dispatch.ActionDispatcher
import listeners.ItemListActionListener
import app.listeners.InventorySelectionDialog as ItemListBindingHolder
import app.listeners.ItemListClickListener
import app.listeners.ItemListClickListener2
import app.listeners.ItemListTabView
import app.listeners.PagerPageListener
import app.listeners.SearchQueryListener
import app.model.CharacterInfo
import app.ui2.FragmentTabAdapter
import app.sight.repository.SearchView2
import app.schedule.ItemTransferController
import app.ui.util.ChatSession
import app.ui.ArmoryChestFragment
import app.ui.CurrencyFragment
import app.ui.ItemListFragment

class ItemListActivity : ItemListTabView(),
    SearchView2, ItemListFragment.Listener2, ItemGridAdapter2.ItemGridListener, ItemGridAdapter.ItemListener, InventoryListAdapter2.InventoryListener, CurrencyFragment.TransferListener {

    private var entries = arrayListOf<Any>()
    private val selectedItems = arrayListOf<Any>()

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private var backPressDispatcher: k_2? = null

    private var inventory: ItemTransferController? = null

    private lateinit var myCharacter: CharacterInfo.CharacterDetails
    private var currentCharacterId: String = ""

    private var chocoboEnabled: Boolean = false
    private var chocoboEnabled2: Boolean = false
    private var actionMode: Int = 0
    private var isChocoboBagPaid: Boolean = false

    private var adapter: ItemListFragment? = null
    private var equipmentAdapter: ArmoryChestFragment? = null
    private var currencyFragment: CurrencyFragment? = null

    private var bindingHolder: ItemListBindingHolder? = null
    private var contentLayout: LinearLayout? = null
    private var appIcon: QUANEFENAppIcon? = null
    private var primaryButton: CommandButton? = null
    private var secondaryButton: CommandButton? = null
    private var moveButton: CommandButton? = null
    private var titleText2: TextView? = null
    private var destinationLayout: RelativeLayout? = null
    private var contentFrame: FrameLayout? = null

    private var announce101: Announce101? = null
    private var announce102: Announce102? = null
    private var announce103: Announce103? = null
    private var announce104: Announce104? = null
    private var announce106: Announce106? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A finishing activity skips all setup, so myCharacter stays uninitialised and none of the
        // views or fragments below exist.
        if (isFinishing) {
            return
        }

        val characterId: String = SightApplication.instance.myCharacterId
        // A character id with no stored record counts as not enabled.
        chocoboEnabled2 = StorageQueries.getCharacter(characterId)?.enabled ?: false
        // The flag is false when the launching intent carries no such extra.
        isChocoboBagPaid = intent.getBooleanExtra("WKT", false)

        // The application context must be a SightApplication, or this cast throws
        // ClassCastException.
        myCharacter = (applicationContext as SightApplication).myCharacter
        currentCharacterId = (applicationContext as SightApplication).myCharacterId
        chocoboEnabled = (applicationContext as SightApplication).isPremium
        actionMode = SightDataCache.getGameIndex("STORAGE_MAX_CHARACTER")

        // The layout has to be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_item_list)

        bindingHolder = ItemListBindingHolder(this, this, entries)

        contentLayout = findViewById(R.id.header)
        contentLayout?.setOnClickListener(ItemListActionListener(this, type = 0))

        itemDetails = findViewById(R.id.simple_item_details)

        footerView = findViewById(R.id.footer_item_list)
        titleText2 = footerView?.findViewById(R.id.txt_select_count)
        destinationLayout = footerView?.findViewById(R.id.view_destination)
        destinationLayout?.setOnClickListener(ItemListClickListener2(this, type = 2))
        primaryButton = footerView?.findViewById(R.id.btn_process)
        primaryButton?.setListener(ItemListActionListener(this, type = 1))
        secondaryButton = footerView?.findViewById(R.id.btn_secondary)
        secondaryButton?.setListener(ItemListActionListener(this, type = 2))
        moveButton = footerView?.findViewById(R.id.btn_move_all)
        moveButton?.setListener(ItemListClickListener(this, type = 2))

        contentFrame = findViewById(R.id.view_announce)
        announce101 = findViewById(R.id.announce101)
        announce102 = findViewById(R.id.announce102)
        announce103 = findViewById(R.id.announce103)
        announce104 = findViewById(R.id.announce104)
        announce106 = findViewById(R.id.announce106)

        viewPager = findViewById(R.id.view_pager)
        val adapter = FragmentTabAdapter(this)
        // A limit of 2 keeps all three pages alive whichever tab is shown, so no fragment is
        // recreated on a tab switch.
        viewPager?.offscreenPageLimit = 2
        // Swiping is off, so pages change only through the tabs or from code.
        viewPager?.isUserInputEnabled = false

        // The bag and armory pages receive the same selectedItems list.
        val child1 = ItemListFragment.create(0, this, this, this, selectedItems)
        // The tag strings follow page order: "0" for the bag, "1" for the armory chest, "2" for
        // currency.
        adapter.addFragment(child1, 0.toString())

        this.adapter = child1

        equipmentAdapter = ArmoryChestFragment().apply {
            categoryFilter = 0
            itemListener = this@ItemListActivity
            initialItems = selectedItems
        }
        adapter.addFragment(equipmentAdapter!!, 1.toString())

        currencyFragment = CurrencyFragment.create(myCharacter, this)
        adapter.addFragment(currencyFragment!!, 2.toString())

        // TabLayoutMediator.attach() throws if the pager has no adapter, so the adapter is set
        // first.
        viewPager?.adapter = adapter
        tabLayout = findViewById(R.id.tab_layout)
        tabLayout?.apply {
            setBackgroundColor(
                ResourceUtil.ResourceHelper.getColor(
                    this@ItemListActivity,
                    "ItemListTabBgBaseColor"
                )
            )
            setSelectedTabIndicator(0)
        }
        // Tabs are wired only when both the pager and the tab layout were found. The three tab
        // labels line up with the three fragments added above.
        viewPager?.let { pager ->
            tabLayout?.let { layout ->
                val chocoboTabs = listOf(
                    ItemListTabView.TabPosition(R.string.ICON_item_storage_bag),
                    ItemListTabView.TabPosition(R.string.ICON_item_storage_ac),
                    ItemListTabView.TabPosition(R.string.ICON_item_storage_currency)
                )
                TabLayoutMediator(layout, pager, f_2(8, this@ItemListActivity, chocoboTabs)).attach()
                setSelectedTab(selectedTab)
                pager.registerOnPageChangeCallback(PagerPageListener(this))
            }
        }
        // All tabs start disabled.
        setAllTabsEnabled(false)

        val queryListener = SearchQueryListener(this)
        val hint = getString(R.string.item_search_form_guide)
        this.searchQueryListener = queryListener
        this.searchHint = hint
        this.searchEnabled = true
        setTitleText(R.string.i001_title)
        this.searchIconEnabled = false
        appIcon = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false) as? QUANEFENAppIcon
        appIcon?.setText(R.string.ICON_app_buyback)
        appIcon?.setOnClickListener(ItemListClickListener2(this, type = 0))
        // The buyback icon starts disabled.
        appIcon?.setEnabled(false)
        setCustomActionView(appIcon)

        registerResultCallback(ActionDispatcher(this, 13))

        taskHolder = ChatSession()
        // taskHolder was assigned on the line above, so the non-null assertion holds here.
        inventory = ItemTransferController(this@ItemListActivity, taskHolder!!)
        inventory?.loadInventory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // An open dialog is dismissed here so it does not outlive its activity's window.
        bindingHolder?.dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        backPressDispatcher = k_2(this, 13)
        mainHandler.removeCallbacks(backPressDispatcher!!)
        // The dispatcher runs on the main thread 10 ms after resume.
        mainHandler.postDelayed(backPressDispatcher!!, 10L)
        backPressDispatcher?.let { dispatcher ->
            mainHandler.postDelayed(dispatcher, 10L)
        }
    }

}
