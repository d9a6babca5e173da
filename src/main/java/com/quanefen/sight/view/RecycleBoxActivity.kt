/*
 * Shows the recycle box list for an inventory. Selecting an entry opens a header with its details
 * and a footer with a buy-back or return button, and the results go back to the caller. onCreate
 * binds the views, reads the per-character and buy-back limits from SightDataCache, builds the
 * adapter and presenter, and starts the presenter through its resultBus. The presenter reports
 * back through showPrices, showPriceError and onLoadFinished. Selection lives in selectedItem and
 * the adapter's selected position, and both are reset when the list refreshes. Returned item IDs
 * collect in itemIds and are packed with the purchase fields into the result intent in finish.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.RecycleBoxAnimationListener
import app.adapter.ItemAdapter
import dispatch.ActionDispatcher
import actions.ItemActionDispatcher
import app.model.ItemData.ItemEntry2
import com.quanefen.sight.dto.ItemListDto
import app.model.ItemData.Inventory
import app.ui.callback.ListenerDispatcher
import app.ui2.ItemPopupMenu
import widget.RecyclerViewUtil
import app.activity.SightDataCache
import app.schedule.RecycleBoxPresenter
import app.schedule.CurrencySortCallback as PriceViewCallback
import app.sight.repository.PriceView
import app.message.Observer
import app.ui.util.ChatSession as ViewActivityTaskHolder
import address.book.ScheduleListener as GroupRoomController
import address.book.ImageUtil
import address.book.ViewAnimations.animateIn
import address.book.ViewAnimations.animateOut
import address.book.ViewAnimations.animateSlideInThenFade
import unnamed.ClickDispatcher
import com.quanefen.sight.common.ui.app.Announce121
import com.quanefen.sight.common.ui.app.Announce122
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util.framework.init.StringConstants

/**
 * リサイクルボックス画面.
 */
class RecycleBoxActivity : SightBaseActivity(), PriceView, ItemAdapter.OptionListener {

  /** リサイクルボックスのアイテム. */
  var recyclerView: RecyclerView? = null

  /** リサイクルボックスのアダプター. */
  var adapter: ItemAdapter? = null

  /** リサイクルボックスのプレゼンター. */
  var presenter: RecycleBoxPresenter? = null

  /** ヘッダーのアイテム情報. */
  var itemDetails: SimpleItemDetails? = null

  /** アナウンスの表示領域. */
  var announceView: LinearLayout? = null

  /** アナウンス121. */
  var announce121: Announce121? = null

  /** アナウンス122. */
  var announce122: Announce122? = null

  /** フッター. */
  var footer: LinearLayout? = null

  /** 戻すボタン. */
  var buyBackButton: CommandButton? = null

  /** リサイクルボックスの最大個数(キャラクター毎). */
  var maxCharacterStorage: Int = 0

  /** 選択されたアイテム. */
  var selectedItem: ItemEntry2? = null

  /** メッセージのサブ情報. */
  var messageArgs: HashMap<String, List<String>> = LinkedHashMap()

  /** 戻したアイテムのID. */
  val itemIds = ArrayList<String>()

  /** 購入したかどうか. */
  var purchase: Boolean = false

  /** 購入したアイテム. */
  var purchaseItem: ItemEntry2? = null

  /**
   * アイテムコンテキストメニューの表示.
   *
   * @param popupMenu
   * 表示するコンテキストメニュー.
   * @param item
   * アイテム.
   */
  override fun showItemMenu(
    popupMenu: ItemPopupMenu, item: ItemEntry2, position: Int
  ) {
    // Highlights the row the menu belongs to, passing false where the selection and reset paths
    // pass true.
    adapter?.setSelected(position, false)

    // Both handlers are attached before show() so they are in place as soon as the menu appears.
    popupMenu.setOnDismissListener(
      ActionDispatcher(this, 16))

    popupMenu.searchItem.setVisible(true)
    popupMenu.setOnMenuItemClickListener(
      ItemActionDispatcher(7, this, item))
    popupMenu.show()
  }

  /**
   * Returns the screen to its unselected state: clears selectedItem, deselects all rows with
   * NO_POSITION, slides the header up and the footer down, and restores the list title.
   */
  override fun onLoadFinished() {
    selectedItem = null

    // フッターを閉じる
    adapter?.setSelected(RecyclerView.NO_POSITION, true)
    animateOut(this, itemDetails, R.anim.header_to_top, null)
    updateContentVisibility(false)
    setTitleText(R.string.i200_title)

    animateOut(this, footer, R.anim.footer_to_bottom, null)
  }

  override fun showPrices(
    items: List<ItemEntry2>,
    item: ItemEntry2?,
    currency: Int,
    count: Int
  ) {
    // The listener fires on the next layout pass after setItems, so showContent runs only once the
    // new rows are laid out. It removes itself so that later layouts do not call showContent
    // again.
    recyclerView?.addOnLayoutChangeListener(
      object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          v: View,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int
        ) {
          showContent()
          recyclerView?.removeOnLayoutChangeListener(this)
        }
      }
    )

    // 表示アイテムをセット
    adapter?.selectedPosition = RecyclerView.NO_POSITION
    // Clearing selectedPosition first means the new items appear with no row highlighted.
    adapter?.setItems(items)

    // 残高をセット
    val txtGil = footer?.findViewById<TextView>(R.id.txt_gil)
    txtGil?.text = CountFormatter.format(currency)

    // 個数をセット
    val txtCount = footer?.findViewById<TextView>(R.id.txt_count)
    // The count reads count, separator, limit; for example, 3 entries with maxCharacterStorage 10
    // gives 3, COUNT_SEPARATOR, 10.
    txtCount?.text = "$count" + StringConstants.COUNT_SEPARATOR + maxCharacterStorage

    // Overwrites the header count that onCreate filled from the Inventory extra, so the header
    // follows the latest count after each refresh.
    val txtHeaderCount = findViewById<TextView>(R.id.header_count)
    txtHeaderCount.text = "$count" + StringConstants.COUNT_SEPARATOR + maxCharacterStorage

    // A null item means a plain reload, so only the progress dialog closes. A non-null item is the
    // entry just acted on, and it is recorded and announced.
    if (item == null) {
      dismissProgressDialog()
    } else {
      // These IDs are returned to the caller in finish; an ID that comes back twice is stored
      // twice.
      itemIds.add(item.item.itemId)

      // アナウンスの切り替え
      announce?.setVisibility(View.GONE)
      // merchantState 1 picks announce121, and any other value, including null, picks announce122.
      // The same test chooses the button text in onItemSelected.
      if (item.item.merchantState != null && item.item.merchantState == 1) {
        announce121?.setup(item)
        announce121?.visibility = View.VISIBLE
        announce122?.visibility = View.GONE
      } else {
        announce122?.setup(item)
        announce121?.visibility = View.GONE
        announce122?.visibility = View.VISIBLE
      }

      // アイテムの選択を解除
      selectedItem = null

      // ヘッダーを閉じる
      animateOut(this, itemDetails, R.anim.header_to_top, null)

      updateContentVisibility(false)
      setTitleText(R.string.i200_title)
      // An open footer slides away with RecycleBoxAnimationListener attached. When it is already
      // hidden, the dialog closes and the announcement animates in here directly.
      if (footer?.visibility == View.VISIBLE) {
        animateOut(
          this, footer, R.anim.slide_to_bottom,
          RecycleBoxAnimationListener(this)
        )
      } else {
        dismissProgressDialog()
        animateSlideInThenFade(this, announceView, 0)
      }
    }

    // 0件の場合にメッセージ表示
    if (items.isNotEmpty()) {
      // Only an empty list reaches the Item_Buyback_Blank warning below, which uses the
      // messageArgs filled in onCreate with the buy-back limit.
      hideWarning()
      return
    }

    showWarning("Item_Buyback_Blank", messageArgs, null)
  }

  /** A tap on a row of the item list selects that row, as the adapter's own row tap does. */
  override fun onItemClick(item: ItemListDto.FullItem, position: Int) {
    // The entry comes from the adapter at that position rather than from the passed DTO, so the
    // adapter's own item is selected.
    adapter?.let { onItemSelected(it.getItem(position), position) }
  }

  /**
   * Works as a toggle by itemId. Selecting A and then A again leaves selectedItem null and closes
   * the header and footer, while selecting A and then B moves the selection to B and keeps them
   * open.
   */
  override fun onItemSelected(item: ItemEntry2, pos: Int) {
    // 同じアイテムなら選択を解除
    val itemSelected: ItemEntry2? =
      if (selectedItem != null && selectedItem?.item?.itemId == item.item.itemId) {
        null
      } else {
        item
      }
    selectedItem = itemSelected

    // 選択状態を更新
    adapter?.setSelected(pos, true)

    if (itemSelected == null) {
      // フッターを閉じる
      updateContentVisibility(false)

      animateOut(this, footer, R.anim.footer_to_bottom, null)
      setTitleText(R.string.i200_title)
      // ヘッダーを閉じる
      animateOut(this, itemDetails, R.anim.header_to_top, null)
      return
    }

    // merchantState 1 labels the button as buy back, and any other value labels it as return.
    val text =
      if (item.item.merchantState != null && item.item.merchantState == 1) {
        R.string.i200_button_buy_back
      } else {
        R.string.i200_button_back
      }

    // ボタンのテキストを変更
    buyBackButton?.setCommandText(text)

    // フッターを開く.
    updateContentVisibility(true)

    animateIn(this, footer, R.anim.footer_from_bottom, null)
    setTitleText(R.string.i001_title_item_selected)

    // ヘッダーの設定
    itemDetails?.setItemDetails(item, 0, false, null)
    // Details are set before the header animates in, so the header never slides in showing the
    // previous entry.
    animateIn(this, itemDetails, R.anim.header_from_top, null)
  }

  override fun finish() {
    // The result is set before super.finish() so the caller receives it. The extras carry itemIds
    // as an array, the purchase flag and purchaseItem.
    val intent = android.support.v4.media.session.a_2.g(StringConstants.RESULT_TAG, "RecycleBoxActivity")
    intent.putExtra("ITEM_IDS", itemIds.toTypedArray())
    intent.putExtra("PURCHASE", purchase)
    intent.putExtra("PURCHASE_ITEM", purchaseItem)
    setResult(Activity.RESULT_OK, intent)
    super.finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Skips all setup when the activity is already finishing after the base onCreate, so no views
    // or presenter are created.
    if (isFinishing) return

    setContentView(R.layout.activity_recycle_box)
    itemDetails = findViewById(R.id.simple_item_details)

    // フッター
    footer = findViewById(R.id.footer_recycle_box)
    // 購入ボタン
    buyBackButton = findViewById(R.id.btn_buyback)
    buyBackButton?.setOnClickListener(ClickDispatcher(this, 29))

    val infoText = findViewById<TextView>(R.id.txt_recycle_box_info)
    val dataCache = SightDataCache.instance
    // The same buy-back limit is formatted into the guide text and also stored under MessageSub
    // for the empty-list warning.
    val maxBuyback = dataCache.getGameIndex("STORAGE_MAX_BUYBACK")
    // 全体のガイダンス
    infoText.setText(
      ResourceUtil.formatString(this, "i200_guide_text", listOf(maxBuyback.toString()))
    )
    ImageUtil.tintBackground(this, infoText, ResourceUtil.getAttrId(this, "ItemListTabBgNormalColor"))

    // Replaces the LinkedHashMap from the field initializer; with a single key, iteration order
    // does not matter.
    messageArgs = HashMap()
    messageArgs["MessageSub"] = listOf(maxBuyback.toString())

    // リサイクルボックスのリスト
    recyclerView = findViewById(R.id.recycler_recycle_box)
    recyclerView?.let { RecyclerViewUtil.setLinearLayout(1, it) }

    adapter = ItemAdapter(this, this)
    recyclerView?.setAdapter(adapter)

    announceView = findViewById(R.id.view_announce)
    announce = findViewById(R.id.announce)
    announce121 = findViewById(R.id.announce121)
    announce122 = findViewById(R.id.announce122)

    ImageUtil.tintBackground(
      this, findViewById<RoundedCornersRelativeLayout>(R.id.view_gil),
      ResourceUtil.getAttrId(this, "ItemStatusBgDisableColor")
    )
    ImageUtil.tintBackground(
      this, findViewById<RoundedCornersRelativeLayout>(R.id.view_count),
      ResourceUtil.getAttrId(this, "ItemStatusBgDisableColor")
    )

    // ヘッダを設定
    (getIntent().getSerializableExtra("INVENTORY") as Inventory?)?.let {
      // The header is filled only when the intent carries an Inventory. Its count reads count,
      // separator, maxCount, or stays empty when count is null.
      val headerView = findViewById<LinearLayout>(R.id.header)
      headerView.findViewById<QUANEFENAppIcon>(R.id.icon_inventory)!!.setText(it.icon.toInt())
      headerView.findViewById<TextView>(R.id.txt_inventory)!!.text = it.name
      headerView.findViewById<TextView>(R.id.header_count)!!.text =
        if (it.count != null) "${it.count}${StringConstants.COUNT_SEPARATOR}${it.maxCount}" else ""
    }

    // The title is set here and reset to the same string whenever the selection is cleared.
    setTitleText(R.string.i200_title)

    // キャラクター毎の最大個数を取得
    maxCharacterStorage = dataCache.getGameIndex("STORAGE_MAX_CHARACTER")

    this.registerResultCallback(ListenerDispatcher(this, 12))

    // プレゼンター作成
    val holder = ViewActivityTaskHolder()
    // The same holder is kept on the activity and handed to the presenter, so both refer to one
    // object.
    this.taskHolder = holder
    val recycleBoxPresenter = RecycleBoxPresenter(this, holder)
    this.presenter = recycleBoxPresenter
    // Runs last, after the views, adapter and maxCharacterStorage are set, because showPrices
    // reads them when results arrive.
    recycleBoxPresenter.resultBus.execute(
      Observer(
        PriceViewCallback(null, recycleBoxPresenter, recycleBoxPresenter.characterId)
      )
    )
  }

  /**
   * Only an ApiException with a non-null error and one of the three listed codes is shown inline.
   * Any other throwable, including an ApiException without an error, goes to showThrowable with
   * the controller.
   */
  override fun showPriceError(throwable: Throwable, controller: GroupRoomController?) {
    if (throwable !is ApiException) {
      showThrowable(throwable, controller)
      return
    }

    val apiError = throwable.error
    if (apiError == null) {
      showThrowable(throwable, controller)
      return
    }

    when (apiError.code) {
      "SERVER_ERROR_ITEM_GIL_SHORT", "SERVER_ERROR_ITEM_RARE_DUPLICATE", "SERVER_ERROR_ITEM_STORAGE_MAX" -> {
        // Both item-specific announcements are hidden so that only the general announce shows the
        // API message with the bag storage name.
        announce121?.visibility = View.GONE
        announce122?.visibility = View.GONE
        showAnnounce(
          apiError.message, listOf(getString(R.string.storage_name_bag))
        )
        announce?.setVisibility(View.VISIBLE)

        animateSlideInThenFade(this, announceView, 0)
        return
      }
      else -> {
        showThrowable(throwable, controller)
        return
      }
    }
  }

  companion object {
    /** デフォルトの値. */
    @JvmField
    val DEFAULT_COUNT = 0
  }
}
