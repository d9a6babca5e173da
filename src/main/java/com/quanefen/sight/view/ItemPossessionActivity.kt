/*
 * Shows how many of one item each owner holds, with NQ, HQ and masterpiece totals, and handles
 * taps on those owners by navigating or by asking for confirmation first. onCreate reads the item
 * from the intent, binds a StoragePresenter to it and wires the list adapter and action-bar view;
 * the ErrorView overrides then fill the list and totals and open or close dialogs. Three flags are
 * shared across these methods: kickInProgress, loadingBackend and finished. They decide whether
 * taps are ignored and what checkLoadingComplete does. Only one dialog is tracked at a time, in
 * the dialog field.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.StorageListAdapter
import app.ui.callback.ListenerDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.sight.repository.ErrorView
import app.sight.repository.Navigator
import app.activity.SightDataCache
import app.db.tasks.RetainerDao
import image.ImageLoader
import image.ResourceUrl
import app.listeners.ItemPossessionClickListener
import app.listeners.ItemPossessionClickListener2
import app.listeners.PossessionClickListener
import app.model.ItemData
import app.model.ItemStackList
import address.book.ImageUtil
import address.book.LoadImageTask
import address.book.ScheduleListener
import address.book.SuccessNotifierB
import app.schedule.StoragePresenter
import app.ui2.AppUtils
import app.ui2.DialogView
import unnamed.ClickHandler
import unnamed.RefreshTask
import util001.framework.init.Texts
import v4.StringUtils

import java.text.NumberFormat

/**
 * Passes itself to StorageListAdapter as the click target, so taps on rows arrive in onSelected.
 */
open class ItemPossessionActivity : SightBaseActivity(), ErrorView, StorageListAdapter.StorageClickListener {
    var presenter: Navigator? = null
    var simpleItemDetails: SimpleItemDetails? = null
    var itemPossessionList: RecyclerView? = null
    var adapter: StorageListAdapter? = null
    /**
     * Read from the intent in onCreate; its settings supply the key passed to the presenter and
     * the score and total flags that showErrorList checks.
     */
    var item: ItemData.ItemEntry2? = null
    /**
     * Holds only the most recently created dialog; each builder below overwrites it, and
     * dismissals act on whatever it currently refers to.
     */
    var dialog: DialogView? = null
    /**
     * When true, taps in onSelected open a confirmation dialog instead of navigating directly;
     * collapse clears it.
     */
    var fromShortcut = false
    var isFromList = false
    var pendingFlag = false
    /**
     * Once true, checkLoadingComplete returns immediately until showError or showContent2 reset it
     * to false.
     */
    var finished = false
    var myCharacterId = ""
    /**
     * Mirrors the last argument given to setBusy.
     */
    var loadingBackend = false
    val handler = Handler(Looper.getMainLooper())
    var refreshRunnable: RefreshTask? = null
    /**
     * While true, onSelected ignores taps; setBusy, showError, showContent2, retry and
     * checkLoadingComplete clear it.
     */
    var kickInProgress = false
    /**
     * Assigned in onCreate before the action-bar view is installed, so it is set before any later
     * use.
     */
    lateinit var viewSwitcher: ViewSwitcher
    var purchaseShortcut: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overrideCloseTransition(R.anim.slide_to_bottom)
        overrideOpenTransition(R.anim.slide_from_bottom)

        // A missing extra yields null, which skips setCharacter and leaves the details view with a
        // null item.
        item = intent.getSerializableExtra("FULL_ITEM") as ItemData.ItemEntry2?
        fromShortcut = intent.getBooleanExtra(Texts.extraFromShortcut, false)

        val sight = application as SightApplication
        myCharacterId = sight.myCharacterId

        setContentView(R.layout.activity_item_possession)
        // Inflated with no parent because it becomes the custom action view below; the purchase
        // shortcut is looked up inside it.
        viewSwitcher = layoutInflater.inflate(R.layout.action_item_possession, null) as ViewSwitcher

        simpleItemDetails = findViewById(R.id.simple_item_details)
        val storagePresenter = StoragePresenter(this)
        presenter = storagePresenter
        item?.let {
            // The !! operators and toInt throw when settings or key is null or not numeric.
            storagePresenter.setCharacter(it.settings!!.key!!.toInt(), myCharacterId, fromShortcut)
        }
        simpleItemDetails?.setItemPossession(item)

        itemPossessionList = findViewById(R.id.item_possession_list)
        itemPossessionList?.let {
            AppUtils.setLinearLayoutManager(LinearLayoutManager.VERTICAL, it)
        }

        val storageListAdapter = StorageListAdapter(this, this)
        adapter = storageListAdapter
        itemPossessionList?.adapter = storageListAdapter

        updateContentVisibility(true)
        setTitleText(R.string.i013_title)

        purchaseShortcut = viewSwitcher.findViewById(R.id.layout_purchase_shortcut)
        purchaseShortcut?.setOnClickListener(PossessionClickListener(0))
        // The shortcut starts hidden; nothing in this class shows it again.
        purchaseShortcut?.visibility = View.GONE

        setCustomActionView(viewSwitcher)

        registerResultCallback(ListenerDispatcher(this, 7))

        presenter?.goBack()
    }

    override fun onResume() {
        super.onResume()
        dialog?.dismiss()
        val task = RefreshTask(this, 11)
        refreshRunnable = task
        // The task is delayed by 10 ms and kept in refreshRunnable.
        handler.postDelayed(task, 10)
    }

    // Either reopens the backend loading dialog or resets the state and closes the menu
    private fun checkLoadingComplete() {
        // Guards against running twice; both branches set finished.
        if (finished) return
        // Only when both flags are set does it reopen the backend dialog, and setBusy(true) then
        // clears kickInProgress while keeping loadingBackend true.
        if (loadingBackend && kickInProgress) {
            finished = true
            setBusy(loadingBackend)
            return
        }

        // Every other combination, for example loadingBackend true with kickInProgress false,
        // clears both flags and shows the plain loading dialog before closing the menu.
        loadingBackend = false
        kickInProgress = loadingBackend
        finished = true
        setBusy(false)

        presenter?.closeMenu()
    }

    companion object {
        const val NO_FLAG = 0

        // Dismisses the current dialog, then re-evaluates the loading state
        @JvmStatic
        fun closeDialogAndCheckLoading(activity: ItemPossessionActivity) {
            activity.dialog?.dismiss()
            activity.checkLoadingComplete()
        }

        @JvmStatic
        fun closeDialogAndRecheckLoading(activity: ItemPossessionActivity) {
            activity.dialog?.dismiss()
            activity.checkLoadingComplete()
        }
    }

    override fun onSelected(cid: String) {
        if (this.kickInProgress) return

        // The tapped id is compared with the signed-in character's id to choose between the
        // other-owner path and the own-character path.
        val isMine = cid == myCharacterId
        if (!isMine) {
            if (!fromShortcut) {
                presenter?.openScreen(cid)
                return
            }

            // A dialog that is already showing blocks a second one, so repeated taps do not stack
            // confirmations.
            if (dialog?.isShowing == true) return

            val retainer = RetainerDao.getRetainer(cid)
            val entry = SightDataCache.instance.findEntryByName("Item_Search_Confirm_Retainer")
            var params = HashMap<String, List<String>>()
            // The MessageMain key takes a one-element list holding the retainer's name.
            params["MessageMain"] = StringUtils.singletonList(retainer.name)
            val dialog = DialogView(this, entry, params)
            this.dialog = dialog
            dialog.mainClickListener = ItemPossessionClickListener2(this, 1)
            dialog.show()
            return
        }

        // For the signed-in character without the shortcut flag, the menu opens with no
        // confirmation.
        if (!fromShortcut) {
            presenter?.openMenu()
            return
        }

        if (dialog?.isShowing == true) return

        val profile = (application as SightApplication).profile
        val entry = SightDataCache.instance.findEntryByName("Item_Search_Confirm_Connect")
        var params = LinkedHashMap<String, List<String>>()
        params["MessageMain"] = StringUtils.singletonList(profile!!.name)
        val dialog = DialogView(this, entry, params)
        this.dialog = dialog
        dialog.mainClickListener = ClickHandler(this, 23)
        dialog.show()
    }

    /**
     * The adapter receives the list before the loop; a null list therefore reaches setItems and
     * then throws at the !! below.
     */
    override fun showErrorList(entries: ArrayList<ItemStackList.StorageEntry>?) {
        adapter?.setItems(entries)

        var nqTotal = 0
        var hqTotal = 0
        var mpTotal = 0

        // Sums the three stack counts across every entry; for example, NQ stacks of 3 and 5 give
        // 8, and the locale formatter may add grouping, such as 1200 shown as 1,200.
        for (e in entries!!) {
            nqTotal += e.stackNq.toInt()
            hqTotal += e.stackHq.toInt()
            mpTotal += e.stackMasterpiece.toInt()
        }

        val numberFormat = NumberFormat.getNumberInstance()

        val quantityNQ = findViewById<TextView>(R.id.total_nq)
        quantityNQ.text = numberFormat.format(nqTotal.toLong())

        var quantityHQ = findViewById<TextView>(R.id.total_hq)
        val quantityMP = findViewById<TextView>(R.id.total_masterpiece)

        val noValue = Texts.noValue

        // A null item or settings makes this comparison false, so the HQ total is then shown.
        if (item?.settings?.score == 0) {
            quantityHQ.text = noValue
        } else {
            quantityHQ.text = numberFormat.format(hqTotal.toLong())
        }

        // A masterpiece total of at least 1 is always shown; a zero total is shown as 0 only when
        // settings.total equals 1, and otherwise the no-value text appears.
        if (mpTotal >= 1) {
            quantityMP.text = numberFormat.format(mpTotal.toLong())
            return
        }

        if (item?.settings?.total == 1) {
            quantityMP.text = numberFormat.format(mpTotal.toLong())
            return
        }

        quantityMP.text = noValue
    }

    override fun showDetail() {
        dialog?.dismiss()
        // Dismisses any current dialog first, then shows this one with listener mode 0.
        val entry = SightDataCache.instance.findEntryByName("Market_Buy_Ng_World_Different")
        val dialog = DialogView(this, entry, null)
        this.dialog = dialog
        val handler = ItemPossessionClickListener(this, 0)
        dialog.mainClickListener = handler
        dialog.show()
    }

    override fun collapse() {
        // Later taps in onSelected take the direct navigation paths.
        fromShortcut = false
    }

    override fun onLoadFinished() {
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun setBusy(show: Boolean) {
        // kickInProgress is cleared on each call, whichever dialog is chosen.
        loadingBackend = show
        kickInProgress = false

        // true selects the backend loading entry and false the plain loading entry.
        val entryId = if (!show) "Game_LoginKick_Loading" else "Game_LoginKick_Loading_Backend"
        val entry = SightDataCache.instance.findEntryByName(entryId)
        val dialog = DialogView(this, entry, null)
        this.dialog = dialog

        // Inflated against the dialog's top container without attaching it; a root that is not a
        // LinearLayout makes layout and img_character null.
        val view = layoutInflater.inflate(R.layout.dialog211, dialog.topContainer, false)
        val layout = view as? LinearLayout
        val img_character = layout?.findViewById<ImageView>(R.id.img_character)

        val portrait = (applicationContext as SightApplication).profile!!.portrait
        var image = SightDataCache.instance.getGameString("IMG_CHARACTER_FACE")
        // Falls back to the general string table when the game string is empty.
        if (image.isEmpty()) image = SightDataCache.instance.getString("IMG_CHARACTER_FACE")

        // The template is filled with the portrait and the image update time, in that order.
        image = ResourceUtil.formatString(
            this,
            image,
            java.util.Arrays.asList(
                portrait,
                SettingUtil.getCharacterImageUpdatedTime().toString()
            )
        )

        val placeholder: Int? = R.drawable.image_loading_doll
        val resId = placeholder ?: R.drawable.common_null

        // Any exception from building or loading the URL hands the view to the catch branch with
        // the same placeholder id.
        try {
            var resourceUrl: ResourceUrl = ImageLoader.getUrlBuilderFactory().fromRelativeUrl(image)
            resourceUrl.setImageSize(3)
            resourceUrl.setFallback(resId)

            resourceUrl.loadInto(
                img_character,
                ImageUtil.Companion.ImageLoadOptions(
                    SuccessNotifierB(null),
                    LoadImageTask(image, resId, img_character, null)
                )
            )
        } catch (e: Exception) {
            img_character?.let {
                android.support.v4.media.session.a_2.s(it, resId)
            }
        }
        // Only the backend variant gets a main click listener.
        if (show) {
            dialog.mainClickListener = ItemPossessionClickListener2(this, 0)
        }

        dialog.addTopViews(layout)
        dialog.show()
    }

    override fun showError(th: Throwable?, requestType: ScheduleListener?) {
        // During a kick the error is swallowed: no dismissal and no message, only the flags are
        // reset.
        if (kickInProgress) {
            kickInProgress = false
            loadingBackend = kickInProgress
            finished = loadingBackend
            return
        }

        dialog?.dismiss()
        showThrowable(th, requestType)

        // Chained assignments set kickInProgress, loadingBackend and finished all to false, which
        // re-arms checkLoadingComplete.
        kickInProgress = false
        loadingBackend = kickInProgress
        finished = loadingBackend
    }

    override fun showContent2() {
        kickInProgress = false
        loadingBackend = kickInProgress
        finished = loadingBackend
        dialog?.dismiss()
    }

    override fun retry() {
        // Unlike showError, finished is left as it is, so checkLoadingComplete stays a no-op if it
        // had already run.
        kickInProgress = false
        loadingBackend = kickInProgress
    }

    override fun clearDetail() {
        // Builds a confirmation dialog with the same portrait loading as setBusy, but on a
        // RelativeLayout from dialog212 and with listener mode 1.
        val entry = SightDataCache.instance.findEntryByName("Game_LoginKick_Confirm")
        val dialog = DialogView(this, entry, null)
        this.dialog = dialog

        val view = LayoutInflater.from(this).inflate(R.layout.dialog212, dialog.topContainer, false)
        val layout = view as? RelativeLayout
        val img_character = layout?.findViewById<ImageView>(R.id.img_character)

        // Reads the profile through SightApplication.instance, while setBusy reads it through
        // applicationContext; profile!! throws if no profile is set.
        val portrait = SightApplication.instance.profile!!.portrait
        var image = SightDataCache.instance.getGameString("IMG_CHARACTER_FACE")
        if (image.isEmpty()) image = SightDataCache.instance.getString("IMG_CHARACTER_FACE")

        image = ResourceUtil.formatString(
            this,
            image,
            java.util.Arrays.asList(
                portrait,
                SettingUtil.getCharacterImageUpdatedTime().toString()
            )
        )

        val placeholder: Int? = R.drawable.image_loading_doll
        val resId = placeholder ?: R.drawable.common_null

        try {
            var resourceUrl: ResourceUrl = ImageLoader.getUrlBuilderFactory().fromRelativeUrl(image)
            resourceUrl.setImageSize(3)
            resourceUrl.setFallback(resId)

            resourceUrl.loadInto(
                img_character,
                ImageUtil.Companion.ImageLoadOptions(
                    SuccessNotifierB(null),
                    LoadImageTask(image, resId, img_character, null)
                )
            )
        } catch (e: Exception) {
            img_character?.let {
                android.support.v4.media.session.a_2.s(it, resId)
            }
        }

        this.dialog?.mainClickListener = ItemPossessionClickListener(this, 1)
        this.dialog?.addTopViews(layout)

        dialog.show()
    }
}
