package com.quanefen.sight.view

import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import app.listeners.ItemListTabView
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import address.book.ChatGroupLoader
import app.model.CharacterInfo
import app.model.ItemData
import app.sight.repository.SearchView2
import app.ui.CurrencyFragment
import app.ui.ItemListFragment

class ItemListActivity : ItemListTabView(), SearchView2, ItemListFragment.Listener2, ItemGridAdapter2.ItemGridListener, ItemGridAdapter.ItemListener, InventoryListAdapter2.InventoryListener, CurrencyFragment.TransferListener {
    var chocoboEnabled = false
    var bagCapacity = 0
    var selectedItem: ItemData.Inventory? = null
    var chocoboEntry: ItemData.Inventory? = null
    var isChocoboBagPaid = false
    var sellButton: CommandButton? = null
    var storageButton: CommandButton? = null
    var moveButton: CommandButton? = null
    lateinit var myCharacter: CharacterInfo.CharacterDetails
    var itemsByStorage = LinkedHashMap<String, List<ItemData.ItemEntry2>>()
    val selectedItems = ArrayList<ItemData.ItemEntry2>()
    /**
     * Only the merge check reads this list. The other counts use selectedItems.
     */
    val selectedItems2 = ArrayList<ItemData.ItemEntry2>()

    fun updateCommandIcons() {
        if (selectedItem == null) {
            // 選択アイテムの状態を反映
            sellButton?.setDisplayed(false)
            storageButton?.setDisplayed(false)
            // The move button stays visible but disabled, while sell and storage are hidden.
            moveButton?.applyEnabledAppearance(false)
        } else {
            // アイテムが自キャラのものか判定
            val isChocoboReadyOk = chocoboEnabled || (selectedItem?.ownerId == myCharacter.characterId && selectedItem?.type == "bag")
            // Setting this disables the sell button, and the armory move when enabled, for another
            // character's item once isChocoboBagPaid is set.
            val isSwitchCaseOk = isChocoboBagPaid && selectedItem?.ownerId != myCharacter.characterId
            val hasEquippedItems = hasEquipmentItems()
            val enableColor = isChocoboReadyOk && !hasEquippedItems && !isSwitchCaseOk

            // Sell or dispose needs exactly one item. A price of 0 or an entry state of 1 allows
            // only disposal, and the button is hidden if the item cannot be discarded.
            if (selectedItems.size == 1) {

                // 設定する行動アイコン
                if ((selectedItems[0].item.price == 0)
                    || (selectedItems[0].entry.state == 1)) {
                    // 破棄のみ可能な場合

                    // アイテムが破棄できない場合
                    if (!selectedItems[0].item.canDiscard) {
                        // 破棄ボタンを非表示
                        sellButton?.setDisplayed(false)
                    }
                    // 破棄ボタンを有効化
                    else {
                        sellButton?.setCommandIcon(R.string.ICON_item_command_to_dispose)
                        // ボタンテキストを変更
                        sellButton?.setCommandText(R.string.i001_button_dispose)
                        // 背景色を変更
                        sellButton?.setBackgroundTint(
                            ResourceUtil.getColorStateList(this@ItemListActivity, "ItemCommandDisposeBgBaseColor"))
                        sellButton?.setDisplayed(true)
                        sellButton?.applyEnabledAppearance(enableColor)
                    }
                } else {
                    // 販売可能な場合
                    sellButton?.setCommandIcon(R.string.ICON_item_command_to_sell)
                    // ボタンテキストを変更
                    sellButton?.setCommandText(R.string.i001_button_sell)
                    // 背景色を変更
                    sellButton?.setBackgroundTint(
                        ResourceUtil.getColorStateList(this@ItemListActivity, "ItemCommandSellBgBaseColor"))
                    sellButton?.setDisplayed(true)
                    sellButton?.applyEnabledAppearance(enableColor)
                }
                // アイテムのテキスト
                moveButton?.setCommandText(R.string.i001_button_move)
            } else {
                // 選択数が1つ以外の場合は売却不可
                sellButton?.setDisplayed(false)
                // ボタンテキストを変更
                moveButton?.setCommandText(R.string.i001_button_move_multi)
            }


            // 行動アイコンをfontに戻す。
            storageButton?.setActionIconDisplay(true)

            // Only modes 0 and 1 touch storageButton. Any other value leaves its previous text and
            // visibility. In mode 1, bag items plus the selection must not exceed bagCapacity: 20
            // + 3 = 23 fits a capacity of 25.
            if (actionMode == 0) {

                // Exactly two entries in selectedItems2 turn the button into merge. Otherwise it
                // becomes the armory move, shown only for a single item with an equipCategory.
                // That move is enabled while the matching armory count is below
                // ChatGroupLoader.getGroupCount.
                if (selectedItems2.size == 2) {
                    // 設定する行動アイコン
                    storageButton?.setCommandIcon(R.string.ICON_item_command_merge)
                    // テキストを変更
                    storageButton?.setCommandText(R.string.i001_button_merge)
                    // ボタンの表示
                    storageButton?.setDisplayed(true)
                    storageButton?.applyEnabledAppearance(isStorageAvailable())
                    // アイコンは非表示。
                    storageButton?.setActionIconDisplay(false)
                } else {
                    // 設定する行動アイコン
                    storageButton?.setCommandIcon(R.string.ICON_item_command_to_ac)
                    // テキストを変更
                    storageButton?.setCommandText(R.string.i001_button_move_to_armory)
                    // 選択アイテムが1つでアーマリーへ移動できる場合
                    if ((selectedItems.size == 1) && (selectedItems[0].item.equipCategory != null)) {
                        // アーマリー内の数が上限未満の場合のみ有効
                        storageButton?.applyEnabledAppearance((countMatchingArmoryItems(selectedItems[0]) < ChatGroupLoader.getGroupCount(selectedItems[0])) && !isSwitchCaseOk && (chocoboEnabled || isChocoboReadyOk))
                        // ボタンの表示
                        storageButton?.setDisplayed(true)
                    } else {
                        // ボタンの非表示
                        storageButton?.setDisplayed(false)
                    }
                }

            } else if (actionMode == 1) {
                // 設定する行動アイコン
                storageButton?.setCommandIcon(R.string.ICON_item_command_to_bag)
                // テキストを変更
                storageButton?.setCommandText(R.string.i001_button_move_to_bag)

                // 選択中のアイテムとバッグにあるアイテムの数の合計
                val remainItem = selectedItems.size + (itemsByStorage["bag"]?.size ?: 0)
                // バッグの容量を上回る場合は無効
                storageButton?.applyEnabledAppearance(remainItem <= bagCapacity && !hasEquippedItems)
                // ボタンの表示
                storageButton?.setDisplayed(true)

            }

            // Sending is blocked when the paid flag is set and exactly one of the selected item
            // and chocoboEntry belongs to myCharacter. Otherwise the selection must fit: with
            // count 8 and maxCount 10, two items give 10 <= 10 (enabled), three do not.
            if (chocoboEntry != null) {

                // 他キャラのアイテムをフェネバに送る場合
                if (isChocoboBagPaid && (selectedItem?.ownerId == myCharacter.characterId) != (chocoboEntry!!.ownerId == myCharacter.characterId)) {
                    moveButton?.applyEnabledAppearance(false)
                } else {
                    // 移動先の所持数が上限を超えない場合のみ有効
                    moveButton?.applyEnabledAppearance(chocoboEnabled && ((selectedItems.size) + chocoboEntry!!.count <= chocoboEntry!!.maxCount.toInt()) && !hasEquippedItems)
                }
            } else {
                // With no chocoboEntry there is no destination, so move stays disabled.
                moveButton?.applyEnabledAppearance(false)
            }
        }
    }

}
