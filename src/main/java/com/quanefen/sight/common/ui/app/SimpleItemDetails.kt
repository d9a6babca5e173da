/*
 * Shows one game item in a reusable layout: its name, category, level, rarity markers, vendor
 * price, materia, dyes, glamour, crafter signature and retainer. There are four entry points, one
 * for each source of data: setItemDetails for an owned item, setCatalogItem for a catalog listing,
 * setItem for a market listing snapshot and setItemPossession for a possession view. Each one
 * fills the shared header views and then calls the section helpers. The header views, the two
 * materia adapters and the game index ids are looked up once in the constructor and reused on
 * every call. Because the same view can be filled again for another item, most helpers first hide
 * their section and then show it only when the data calls for it.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.adapter.EquippedMateriaListAdapter
import app.adapter.MateriaSlotAdapter
import app.db.tasks.CacheQueries
import app.db.tasks.ItemTask
import app.icon.ItemIconModel
import app.message.DatabaseHelper
import app.model.CatalogListing
import app.model.ItemData
import app.model.ItemMarketListingDto
import app.model3.MateriaData
import app.model3.NamedKey
import app.model3.SettingsEntry
import app.model3.DyeEntry as StainInfo
import com.quanefen.sight.common.util.ContextColors
import app.ui2.ItemDetailsClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ItemPrices
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ClickDispatcher
import unnamed.ClickHandler
import util001.framework.init.Constants
import v4.StringUtils
import java.math.BigDecimal

/**
 * A compound view that inflates its own layout and exposes public setters for each data source.
 * There is no constructor without an AttributeSet, so the view can only be built by layout
 * inflation or by passing attributes explicitly.
 */
class SimpleItemDetails : LinearLayout {
    companion object {
        /**
         * Used as the starting value and fallback for the materia tallies, caps and applied values
         * in loadMateriaList.
         */
        const val DEFAULT_ZERO = 0
    }

    var nameText: TextView? = null
    var categoryText: TextView? = null
    var sellPriceText: TextView? = null
    /**
     * The button that opens the external details link. setAdditionalDetails shows it only when a
     * link is present.
     */
    var detailsButton: QUANEFENAppIcon? = null
    /**
     * The tappable row that expands the sub info. It is dimmed and disabled when there is nothing
     * to expand.
     */
    var additionalDetailsView: RelativeLayout? = null
    var levelText: TextView? = null
    var rareText: TextView? = null
    var exText: TextView? = null
    var bindText: TextView? = null
    var expandIcon: QUANEFENAppIcon? = null

    /**
     * The collapsible panel for materia, glamour, stain and craft details. setSubInfoView resets
     * it to hidden.
     */
    var subInfoView: NestedScrollView? = null

    var materiaView: RelativeLayout? = null
    var glamorPrismView: RelativeLayout? = null
    var stainView: RelativeLayout? = null
    var conditionView: RelativeLayout? = null
    var craftView: RelativeLayout? = null
    var retainerView: RelativeLayout? = null

    /**
     * A horizontal row of socket markers, filled by MateriaSlotAdapter.buildSockets.
     */
    var materiaSlotsList: RecyclerView? = null
    var materiaSlotsAdapter: MateriaSlotAdapter? = null

    /**
     * A vertical list of the attached materia, built by loadMateriaList. Its adapter also holds
     * the per-item cache of materia caps.
     */
    var materiaListView: RecyclerView? = null
    var materiaListAdapter: EquippedMateriaListAdapter? = null

    /**
     * Game index ids read once at construction. Later comparisons in showsLevel, setStainView and
     * updateSellLine use these cached values and do not look them up again.
     */
    var stainCategoryId = 0
    var baitCategoryId = 0
    var foodCategoryId = 0
    var mealCategoryId = 0
    var maxDurabilityId = 0

    /**
     * Only ever reset to false here, by setSubInfoView, together with the slide-down icon.
     */
    var isSubInfoExpanded: Boolean = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The layout is inflated with this view as its parent, so all the findViewById lookups
        // below and in later methods search this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.simple_item_details, this)

        nameText = findViewById(R.id.txt_name)
        categoryText = findViewById(R.id.txt_category)
        sellPriceText = findViewById(R.id.txt_sell_price)
        detailsButton = findViewById(R.id.btn_details)
        additionalDetailsView = findViewById(R.id.view_additional_details)
        levelText = findViewById(R.id.txt_level)
        rareText = findViewById(R.id.txt_rare)
        exText = findViewById(R.id.txt_ex)
        bindText = findViewById(R.id.txt_bind)
        expandIcon = findViewById(R.id.icon_expand)

        subInfoView = findViewById(R.id.view_subinfo)

        materiaView = findViewById(R.id.view_materia)
        glamorPrismView = findViewById(R.id.view_glamor_prism)
        stainView = findViewById(R.id.view_stain)
        conditionView = findViewById(R.id.view_condition)
        craftView = findViewById(R.id.view_craft)
        retainerView = findViewById(R.id.view_retainer)

        materiaSlotsList = findViewById(R.id.recycler_materia_slots)
        // Socket markers are laid out left to right, while the materia list below is stacked
        // vertically.
        materiaSlotsList?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        materiaSlotsAdapter = MateriaSlotAdapter(getContext())
        materiaSlotsList?.adapter = materiaSlotsAdapter

        materiaListView = findViewById(R.id.recycler_materia_list)
        materiaListView?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        materiaListAdapter = EquippedMateriaListAdapter(getContext())
        materiaListView?.adapter = materiaListAdapter

        // These string keys are resolved to ints through SightDataCache, so item fields are
        // compared against ids rather than against names.
        stainCategoryId = SightDataCache.getGameIndex("ITEM_CATEGORY_STAIN")
        baitCategoryId = SightDataCache.getGameIndex("ITEM_CATEGORY_BAIT")
        foodCategoryId = SightDataCache.getGameIndex("ITEM_CATEGORY_FOOD")
        mealCategoryId = SightDataCache.getGameIndex("ITEM_UICATEGORY_MEAL")
        maxDurabilityId = SightDataCache.getGameIndex("ITEM_DURABILITY_MAX")
    }

    /**
     * Returns the enabled or the disabled text color for the rare, ex and bind markers. It looks
     * up the theme attribute by its name and then resolves that attribute to a color, so the
     * result follows the current theme.
     */
    private fun signColor(enabled: Boolean): Int {
        val context = getContext()
        val attrId = ResourceUtil.ResourceHelper.getAttrId(
            context,
            if (enabled) "ItemInfoSignTxtEnableColor" else "ItemInfoSignTxtDisableColor"
        )
        return ContextColors.getColor(context, attrId)
    }

    /**
     * The dye value arrives as a decimal string, not as hex digits. It is parsed with toInt and
     * masked to its low 24 bits before being formatted into the template. A null value, a
     * non-numeric string or a color that Color.parseColor rejects all give 0, which is a fully
     * transparent color.
     */
    private fun parseDyeColor(template: String, hex: String?): Int {
        if (hex == null) return 0
        return try {
            Color.parseColor(String.format(template, hex.toInt() and 0x00FFFFFF))
        } catch (ex: Exception) {
            0
        }
    }

    /**
     * A level is shown for equipment, for bait, and for food only when it also sits in the meal UI
     * category. Food in any other UI category gets no level.
     */
    private fun showsLevel(details: SettingsEntry): Boolean {
        return details.equipment != null
                || details.itemCategory == baitCategoryId
                || (details.uiCategory.id == mealCategoryId && details.itemCategory == foodCategoryId)
    }

    private fun setGlamorPrismView(item: ItemData.ItemEntry2) {
        val glamourId = item.ownedItem.glamourId
        val glamorItem = item.glamourDetails

        // A null glamour id counts as glamoured, and 0 counts as none. The name is shown only when
        // glamour details were also loaded. setItemDetails repeats this same test to decide
        // whether there is anything to expand.
        if ((glamourId == null || glamourId != 0) && glamorItem != null) {
            val prismNameText = findViewById<TextView>(R.id.txt_glamor_prism)
            prismNameText.text = glamorItem.name
            glamorPrismView?.visibility = View.VISIBLE
        } else {
            glamorPrismView?.visibility = View.GONE
        }
    }

    /**
     * Fills the sell line for a market snapshot. The not-disposable text comes first and overrides
     * the no-sale text, and a sell price of 0 means the item cannot be sold.
     */
    private fun setSellPrice(snapshot: ItemMarketListingDto.PurchaseSnapshot) {
        if (!snapshot.itemDetails.disposable) {
            sellPriceText?.setText(R.string.item_status_no_dispose)
            return
        }

        if (snapshot.itemDetails.sellPrice == 0) {
            sellPriceText?.setText(R.string.item_status_no_sell)
            return
        }

        // Materia are priced at the base price plus 10 percent, rounded up. For example, a price
        // of 7 gives 1.1f × 7 ≈ 7.7, and the ceiling is 8. The float goes through its string form
        // into BigDecimal, so the ceiling is taken on the printed value.
        val materiaStr = SightDataCache.getGameIndex("ITEM_CATEGORY_MATERIA")
        val entry = snapshot.entry
        var vendorPrice: Int = snapshot.itemDetails.sellPrice!!
        if (snapshot.itemDetails.itemCategory == materiaStr) {
            val x1 = (1.1f * vendorPrice)
            val x2 = BigDecimal(x1.toString())
            vendorPrice = Math.ceil(x2.toDouble()).toInt()
        } else {
            // Every other category goes through ItemPrices.applyMarkup, which gets the HQ flag and
            // the number of attached materia.
            vendorPrice = ItemPrices.applyMarkup(entry.hq, vendorPrice, snapshot.materias.size)
        }
        var formattedPrice =
            ItemPrices.formatGilPrice(
                vendorPrice,
                getContext()
            )
        // The stack total is appended in parentheses only when the item can stack and this listing
        // holds more than one. For example, a unit price of 8 with a stack of 10 gives the
        // formatted 8 followed by the formatted 80 in parentheses.
        if (snapshot.itemDetails.stackSize != 1) {
            if (entry.stack != 1) {
                formattedPrice += "(" +
                        ItemPrices.formatGilPrice(
                            entry.stack!! * vendorPrice,
                            getContext()
                        ) +
                        ")"
            }
        }
        sellPriceText?.setText(formattedPrice)
    }

    /**
     * This overload is for market snapshots. The section starts hidden and stays hidden unless the
     * item can be dyed or is itself a dye, and unless at least one stain key is positive.
     */
    private fun setStainView(snapshot: ItemMarketListingDto.PurchaseSnapshot) {
        stainView?.visibility = View.GONE
        if (!snapshot.itemDetails.canDye && snapshot.itemDetails.itemCategory != stainCategoryId) return
        val stains = snapshot.stains
        if (stains == null || stains.isEmpty()) return
        if (stains.none { it.key > 0 }) return

        val stainIconView1 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content1)
        val stainIconView2 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content2)
        val stainText1 = findViewById<TextView>(R.id.txt_stain1)
        val stainText2 = findViewById<TextView>(R.id.txt_stain2)
        val container1 = findViewById<FrameLayout>(R.id.icon_stain1)
        val container2 = findViewById<FrameLayout>(R.id.icon_stain2)

        // Both dye slots are cleared first, so a view reused from a two-dye item does not keep
        // stale swatches.
        container1.visibility = View.GONE
        stainText1.visibility = View.GONE
        container2.visibility = View.GONE
        stainText2.visibility = View.GONE

        when (snapshot.itemDetails.stain) {
            // Stain type 0 and type 1 both show only the first dye, without checking dyed(0). This
            // differs from the owned-item overload, where 0 shows nothing.
            0, 1 -> {
                val stain1: StainInfo? = stains[0]
                val color1 = parseDyeColor(Constants.COLOR_FORMAT, stain1?.color)
                stainIconView1.setTextColor(color1)
                stainText1.text = stain1?.name

                container1.visibility = View.VISIBLE
                stainText1.visibility = View.VISIBLE
                stainView?.visibility = View.VISIBLE
            }
            // Two-channel items show each slot only when that channel is dyed. The section becomes
            // visible even if neither channel is dyed.
            2 -> {
                if (snapshot.dyed(0)) {
                    val stain1: StainInfo? = stains[0]
                    val color1 = parseDyeColor(Constants.COLOR_FORMAT, stain1?.color)
                    stainIconView1.setTextColor(color1)
                    stainText1.text = stain1?.name

                    container1.visibility = View.VISIBLE
                    stainText1.visibility = View.VISIBLE
                }
                if (snapshot.dyed(1)) {
                    val stain2: StainInfo? = stains[1]
                    val color2 = parseDyeColor(Constants.COLOR_FORMAT, stain2?.color)
                    stainIconView2.setTextColor(color2)
                    stainText2.text = stain2?.name

                    container2.visibility = View.VISIBLE
                    stainText2.visibility = View.VISIBLE
                }
                stainView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This overload is for owned items and also controls the condition row. It shows the dye
     * section when the item carries a positive stain and the stain entries were loaded. Otherwise
     * it shows the condition row, but only when CacheQueries reports the item's key as unlocked.
     */
    private fun setStainView(item: ItemData.ItemEntry2) {
        stainView?.visibility = View.GONE
        conditionView?.visibility = View.GONE

        val stains = item.ownedItem.getStain()
        val hasStain = stains != null && stains.any { it > 0 }
        val userStains = item.stainList

        if (hasStain && userStains != null) {
            val stainIconView1 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content1)
            val stainIconView2 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content2)
            val stainText1 = findViewById<TextView>(R.id.txt_stain1)
            val stainText2 = findViewById<TextView>(R.id.txt_stain2)
            val container1 = findViewById<FrameLayout>(R.id.icon_stain1)
            val container2 = findViewById<FrameLayout>(R.id.icon_stain2)

            container1.visibility = View.GONE
            stainText1.visibility = View.GONE
            container2.visibility = View.GONE
            stainText2.visibility = View.GONE

            // The glamour's stain type takes priority over the item's own type. If both are null
            // the method returns with the section still hidden.
            val stainType = item.glamourDetails?.stain ?: item.itemDetails.stain ?: return

            // Types other than 1 and 2 leave the section hidden even though the item is stained.
            when (stainType) {
                1 -> {
                    val stain1: StainInfo? = userStains[0]
                    stainIconView1.setTextColor(parseDyeColor(Constants.COLOR_FORMAT, stain1?.color))
                    stainText1.text = stain1?.name

                    container1.visibility = View.VISIBLE
                    stainText1.visibility = View.VISIBLE
                    stainView?.visibility = View.VISIBLE
                }
                2 -> {
                    if (item.dyed(0)) {
                        val stain1: StainInfo? = userStains[0]
                        stainIconView1.setTextColor(parseDyeColor(Constants.COLOR_FORMAT, stain1?.color))
                        stainText1.text = stain1?.name

                        container1.visibility = View.VISIBLE
                        stainText1.visibility = View.VISIBLE
                    }
                    if (item.dyed(1)) {
                        val stain2: StainInfo? = userStains[1]
                        stainIconView2.setTextColor(parseDyeColor(Constants.COLOR_FORMAT, stain2?.color))
                        stainText2.text = stain2?.name

                        container2.visibility = View.VISIBLE
                        stainText2.visibility = View.VISIBLE
                    }
                    stainView?.visibility = View.VISIBLE
                }
            }
        } else {
            val itemKey = item.itemDetails.key
            // The condition row is reached whenever the stain test above fails, including when the
            // item is stained but its stain entries are null.
            if (!CacheQueries.isStainUnlocked(itemKey)) return

            conditionView?.visibility = View.VISIBLE
        }
    }

    /**
     * Resets the sub info to its collapsed state and then refreshes every section inside it:
     * materia, glamour, stain and craft. It is called only for non-catalog items.
     */
    private fun setSubInfoView(item: ItemData.ItemEntry2) {
        expandIcon?.setText(R.string.ICON_app_action_slidedown)
        isSubInfoExpanded = false
        materiaSlotsList?.visibility = View.VISIBLE
        subInfoView?.visibility = View.GONE

        loadMateriaList(
            item.itemDetails.materiaSockets,
            item.ownedItem.itemId,
            item.ownedItem.hq,
            item.itemDetails,
            item.materiaDetailsList
        )
        setGlamorPrismView(item)
        setStainView(item)
        setCraftSignature(item.ownedItem.signature, item.ownedItem.crafted)
    }

    /**
     * Builds the price text for an owned or catalog item. Catalog items other than materia use the
     * raw sell price. Materia, and any non-catalog item, use ItemPrices.getVendorPrice. The
     * formatted text falls back to an empty string when there is no context.
     */
    fun getPriceText(item: ItemData.ItemEntry2, isCatalog: Boolean): String {
        val price: Int? =
            if (isCatalog && item.itemDetails.itemCategory != SightDataCache.getGameIndex("ITEM_CATEGORY_MATERIA"))
                item.itemDetails.sellPrice
            else
                ItemPrices.getVendorPrice(item)
        val unitPrice: Int = price!!

        val gilPrice = getContext()?.run {
            ResourceUtil.ResourceHelper.formatString(
                this,
                "format_price_gil",
                StringUtils.asArgs(CountFormatter.format(unitPrice))
            )
        } ?: ""

        // the stack total is only added outside the catalog and for stacked items
        if (isCatalog) return gilPrice
        if (item.itemDetails.stackSize == 1) return gilPrice
        if (item.ownedItem.stack == 1) return gilPrice

        // For example, a unit price of 12 with a stack of 5 gives the formatted 12 followed by the
        // formatted 60 in parentheses.
        val totalPrice = item.ownedItem.stack!! * unitPrice
        val gilTotal = getContext()?.run {
            ResourceUtil.ResourceHelper.formatString(
                this,
                "format_price_gil",
                StringUtils.asArgs(CountFormatter.format(totalPrice))
            )
        } ?: ""

        return "$gilPrice($gilTotal)"
    }

    /**
     * Shows the craft row only for crafted items. A null or empty signature is replaced by the
     * localized retrieval-error text, so the row is never blank.
     */
    fun setCraftSignature(signature: String?, crafted: Boolean?) {
        if (crafted == true) {
            val craftSignature = findViewById<TextView>(R.id.txt_craft)
            craftSignature.text = signature.takeIf { !it.isNullOrEmpty() }
                ?: context.getString(R.string.item_signature_get_error)
            craftView?.visibility = View.VISIBLE
        } else {
            craftView?.visibility = View.GONE
        }
    }

    /**
     * Entry point for an owned or catalog item. The sellStatus value picks the rules in
     * updateSellLine. Socket markers, the sell line and the details link are always refreshed, but
     * the sub info sections are refreshed only outside the catalog.
     */
    fun setItemDetails(item: ItemData.ItemEntry2, sellStatus: Int, isCatalog: Boolean, detailsLink: String?) {
        val icon = findViewById<CommonItemIcon>(R.id.common_item_icon)
        icon.viewState = if (isCatalog) ItemIconModel.ViewMode.VIEW_MODE_CATALOG_ITEM else ItemIconModel.ViewMode.VIEW_MODE_USER_ITEM

        icon.itemIconData = ItemIconModel.fromItem(item, detailsLink)

        // In the catalog the quality glyph is always empty. Otherwise HQ takes priority over
        // collectable, so an item with both flags shows only the HQ glyph.
        val qualityGlyph = when {
            isCatalog -> ""
            item.ownedItem.hq == 1 -> getContext().getString(R.string.ICON_hq)
            item.ownedItem.collectable == 1 -> getContext().getString(R.string.ICON_masterpiece)
            else -> ""
        }

        nameText?.setText("${item.itemDetails.name} $qualityGlyph")
        categoryText?.setText(item.itemDetails.uiCategory.name)

        if (showsLevel(item.itemDetails)) {
            levelText?.text = ResourceUtil.ResourceHelper.formatString(
                context,
                "item_level",
                StringUtils.asArgs(item.itemDetails.level.toString())
            )
            levelText?.visibility = View.VISIBLE
        } else {
            levelText?.visibility = View.GONE
        }

        rareText?.setTextColor(signColor(item.itemDetails.isRare))
        exText?.setTextColor(signColor(item.itemDetails.isEx))
        // Bind is shown as active only for a non-ex owned item whose refine value is positive.
        bindText?.setTextColor(signColor(!item.itemDetails.isEx && !isCatalog && item.ownedItem.refine > 0))

        // The socket row receives the number of materia actually attached, so it can tell filled
        // sockets from empty ones.
        materiaSlotsAdapter?.buildSockets(item.itemDetails, item.ownedItem.materia.size, isCatalog)

        updateSellLine(item, sellStatus, isCatalog)

        // The item's HQ flag is passed as the category argument of the details link.
        setAdditionalDetails(item.ownedItem.detailsLink, item.ownedItem.hq, isCatalog)

        if (!isCatalog) {
            setSubInfoView(item)
        }

        // These tests mirror the sub info sections. The expand row is enabled only outside the
        // catalog, and only when at least one section can have content.
        val hasMateria = (item.itemDetails.materiaSockets ?: 0) > 0
        val hasGlamor = (item.ownedItem.glamourId == null || item.ownedItem.glamourId != 0) && item.glamourDetails != null
        val hasStain = item.ownedItem.getStain()?.any { it > 0 } == true || item.stainList?.any { it.key > 0 } == true
        val canConvert = item.ownedItem.crafted == true
        if (isCatalog || !(hasMateria || hasGlamor || hasStain || canConvert)) {
            expandIcon?.setAlpha(0.1f)
            additionalDetailsView?.setEnabled(false)
        } else {
            expandIcon?.setAlpha(1f)
            additionalDetailsView?.setEnabled(true)
        }

        // The click listener is attached even when the row is disabled, so it is replaced on every
        // call.
        additionalDetailsView?.setOnClickListener(ClickHandler(this, 3))
    }

    /**
     * Sets the sell line text for the given status mode: a market, dispose or sell restriction, or the price.
     */
    private fun updateSellLine(item: ItemData.ItemEntry2, statusMode: Int, isCatalog: Boolean) {
        // Mode 0 checks only disposal and sale. Mode 1 first checks whether the item can be sold
        // on the market. Any other mode leaves the previous sell text in place.
        when (statusMode) {
            0 -> {
                if (!item.itemDetails.disposable) {
                    sellPriceText?.setText(R.string.item_status_no_dispose)
                } else if (item.itemDetails.sellPrice == 0 || item.ownedItem.collectable == 1) {
                    sellPriceText?.setText(R.string.item_status_no_sell)
                } else {
                    sellPriceText?.setText(getPriceText(item, isCatalog))
                }
            }
            1 -> {
                // The market test is skipped for catalog items and for entries whose id
                // SightDataCache already contains. Such entries fall straight through to the
                // disposal and price checks.
                if (!isCatalog && !SightDataCache.containsId(item.ownedItem.entryId)) {
                    // An item is marketable only when all of these hold: it is tradable, it is not
                    // ex, it has no refine value, its durability is at least the cached
                    // maximum-durability index, it has no glamour, and it is not an HQ copy of an
                    // item whose HQ version cannot be traded.
                    val marketable =
                        item.itemDetails.tradable != 0
                                && !item.itemDetails.isEx
                                && item.ownedItem.refine <= 0
                                && item.ownedItem.durability >= maxDurabilityId
                                && item.ownedItem.glamourId == 0
                                && !(item.itemDetails.hqTradable == 0 && item.ownedItem.hq == 1)
                    if (!marketable) {
                        sellPriceText?.setText(R.string.item_status_no_market)
                        return
                    }
                }

                if (!item.itemDetails.disposable) {
                    sellPriceText?.setText(R.string.item_status_no_dispose)
                    return
                }

                // A null sell price is sent to the price text just as a nonzero price is. Only an
                // explicit 0 reaches the no-sale text.
                if (item.itemDetails.sellPrice == null || item.itemDetails.sellPrice != 0) {
                    sellPriceText?.setText(getPriceText(item, isCatalog))
                    return
                }

                sellPriceText?.setText(R.string.item_status_no_sell)
            }
        }
    }

    /**
     * Hides the details button when there is no link. Otherwise a new listener replaces the old
     * one, carrying the link, the flag and the category given here.
     */
    fun setAdditionalDetails(link: String?, category: Int?, viewState: Boolean) {
        if (link.isNullOrEmpty()) {
            detailsButton?.visibility = View.GONE
            return
        }

        detailsButton?.setOnClickListener(ItemDetailsClickListener(this, link, viewState, category))
        detailsButton?.visibility = View.VISIBLE
    }

    /**
     * Builds and displays details for a specific item from a catalog list.
     */
    fun setCatalogItem(catalogItem: CatalogListing.ListingRefArg, lodestoneLink: String?, linkIcon: String?, isRecipe: Boolean) {
        // Catalog listings always use the catalog icon mode. There is no quality glyph, and the
        // bind marker is forced to the disabled color.
        val icon = findViewById<CommonItemIcon>(R.id.common_item_icon)
        icon.viewState = ItemIconModel.ViewMode.VIEW_MODE_CATALOG_ITEM
        icon.itemIconData = ItemIconModel.fromCatalog(catalogItem, linkIcon, isRecipe)

        val item = catalogItem.itemDetails

        nameText?.text = item.name
        categoryText?.text = item.uiCategory.name
        if (showsLevel(item)) {
            levelText?.text = ResourceUtil.ResourceHelper.formatString(
                context,
                "item_level",
                StringUtils.asArgs(item.level.toString())
            )

            levelText?.visibility = View.VISIBLE
        } else
            levelText?.visibility = View.GONE

        rareText?.setTextColor(signColor(item.isRare))
        exText?.setTextColor(signColor(item.isEx))
        bindText?.setTextColor(signColor(false))

        // A catalog entry has no attached materia, so every socket is built as empty.
        materiaSlotsAdapter?.buildSockets(item, 0, true)

        setAdditionalDetails(lodestoneLink, 0, false)

        if (!item.disposable) {
            sellPriceText?.setText(R.string.item_status_no_dispose)
        } else if (item.sellPrice == 0) {
            sellPriceText?.setText(R.string.item_status_no_sell)
        } else {
            // Sellable at a price
            val materiaStr = SightDataCache.getGameIndex("ITEM_CATEGORY_MATERIA")

            var sellPrice: Int? = item.sellPrice
            // Same 10 percent round-up for materia as in setSellPrice. Catalog listings get no
            // markup for other categories and no stack total.
            if (item.itemCategory == materiaStr) {
                val x1 = (1.1f * sellPrice!!)
                val x2 = BigDecimal(x1.toString())
                sellPrice = Math.ceil(x2.toDouble()).toInt()
            }

            sellPriceText?.let { priceText ->
                val price: Int = sellPrice!!
                val s = getContext()?.run {
                    ResourceUtil.ResourceHelper.formatString(
                        this,
                        "format_price_gil",
                        StringUtils.asArgs(CountFormatter.format(price))
                    )
                } ?: ""

                priceText.setText(s)
            }
        }
        // A catalog listing never has sub info to expand, so the row is always dimmed and
        // disabled.
        expandIcon?.setAlpha(0.1f)
        additionalDetailsView?.setEnabled(false)
    }

    /**
     * Runs ItemTask against the game database to get a cap for each materia param. It returns null
     * when the database cannot be opened. It uses the application context, so it does not depend
     * on this view staying attached.
     */
    private fun loadMateriaCounts(quality: Int, codebase: SettingsEntry, themes: List<MateriaData>): Map<NamedKey, Int>? {
        val context = SightApplication.instance.applicationContext
        val dbTask = ItemTask(quality, codebase, themes)
        val db = DatabaseHelper.open(context, "game.sqlite")
                ?: return null

        // the returned database is already inside a transaction
        val database = android.support.v4.media.session.a_2.p(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
        // The transaction is marked successful only if the task returns without throwing, and it
        // is ended in the finally block either way. A failing task therefore rolls back and still
        // releases the database.
        try {
            val out = dbTask.run(database)
            database.setTransactionSuccessful()
            @Suppress("UNCHECKED_CAST")
            return out as Map<NamedKey, Int>?
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Builds the materia list display.
     */
    fun loadMateriaList(
        materiaCapacity: Int,
        medallionId: String,
        quality: Int,
        codebase: SettingsEntry,
        themes: List<MateriaData>
    ) {
        // An item with no sockets hides the whole materia section and does not touch the adapter
        // or the database.
        if (materiaCapacity <= 0) {
            materiaView?.visibility = View.GONE
            return
        }

        val adapter = materiaListAdapter
        if (adapter != null) {
            val pending = mutableListOf<EquippedMateriaListAdapter.UIMateria>()

            // Caps are cached in the adapter by the id passed in, so the database is queried once
            // per item id for as long as the adapter lives.
            @Suppress("UNCHECKED_CAST")
            val counts = adapter.cache[medallionId] as Map<NamedKey, Int>?
                ?: loadMateriaCounts(quality, codebase, themes)!!.also {
                    adapter.cache[medallionId] = it
                }

            // running total per materia param
            val tally = counts.mapValuesTo(mutableMapOf()) { DEFAULT_ZERO }

            // Walks the attached materia in socket order and keeps a running total for each param.
            // For example, with a cap of 20 and three materia of 12, the shown values are 12, then
            // 8 (flagged over cap), then 0 (also over, since 20 minus 24 is clamped).
            themes.forEachIndexed { curr, player ->
                val prev = curr + 1
                // The first field is 1 for materia that sit beyond the item's socket count and 0
                // for those inside it.
                val limitReached = prev > codebase.materiaSockets
                val materiaLimit = counts[player.param] ?: DEFAULT_ZERO
                val previous = tally[player.param] ?: DEFAULT_ZERO
                val overcap = previous + player.value
                tally[player.param] = overcap
                val equipStyle = if (overcap > materiaLimit)
                    (materiaLimit - previous).takeUnless { it <= 0 } ?: DEFAULT_ZERO
                else player.value

                pending += EquippedMateriaListAdapter.UIMateria(
                    if (limitReached) 1 else 0,
                    player,
                    overcap > materiaLimit,
                    equipStyle
                )
            }

            // Empty sockets are padded with type 2 rows. When more materia are attached than there
            // are sockets, the count is negative and repeat adds nothing.
            repeat(codebase.materiaSockets - themes.size) {
                pending.add(
                    EquippedMateriaListAdapter.UIMateria(2, null, false, DEFAULT_ZERO)
                )
            }

            adapter.setItems(pending)
        }

        materiaView?.visibility = View.VISIBLE
    }

    /**
     * Builds and displays details for an item on the user's market board.
     */
    fun setItem(listing: ItemMarketListingDto.PurchaseSnapshot) {
        val icon = findViewById<CommonItemIcon>(R.id.common_item_icon)
        icon.viewState = ItemIconModel.ViewMode.VIEW_MODE_USER_ITEM

        // Each slot's dye color string defaults to an empty string when the listing has fewer than
        // two stains.
        val stainNames = listing.stains?.getOrNull(0)?.color ?: ""
        val stainNamesAlt = listing.stains?.getOrNull(1)?.color ?: ""

        val namesRecord = ItemIconModel.fromNames(stainNames, stainNamesAlt, CacheQueries.isStainUnlocked(listing.itemDetails.key))

        // The first dye slot is enabled for stain types 1 and 2, and the second only for type 2.
        val stainStateFirst = CommonStainIcon.StainState(1, stainNames, listing.itemDetails.stain >= 1, false, namesRecord)
        val stainStateAlt = CommonStainIcon.StainState(2, stainNamesAlt, listing.itemDetails.stain == 2, false, namesRecord)
        val stainStates = StringUtils.asList(stainStateFirst, stainStateAlt)

        icon.itemIconData = ItemIconModel.IconData(
            listing.icon!!,
            listing.itemDetails.stackSize!!,
            stainStates,
            listing.itemDetails.itemCategory!!,
            listing.entry.stack!!,
            0
        )

        val qualityGlyph = if (listing.entry.hq == 1) {
            getContext().getString(R.string.ICON_hq)
        } else {
            ""
        }

        nameText?.setText("${listing.itemDetails.name} $qualityGlyph")
        categoryText?.setText(listing.itemDetails.uiCategory.name)

        setStainView(listing)

        if (showsLevel(listing.itemDetails)) {
            levelText?.text = ResourceUtil.ResourceHelper.formatString(
                context,
                "item_level",
                StringUtils.asArgs(listing.itemDetails.level.toString()))

            levelText?.visibility = View.VISIBLE
        } else levelText?.visibility = View.GONE

        rareText?.setTextColor(signColor(listing.itemDetails.isRare))
        exText?.setTextColor(signColor(listing.itemDetails.isEx))
        bindText?.setTextColor(signColor(false))

        materiaSlotsAdapter?.buildSockets(listing.itemDetails, listing.materias.size, false)

        setSellPrice(listing)

        setAdditionalDetails(listing.detailsLink, listing.entry.hq, false)

        loadMateriaList(
            listing.itemDetails.materiaSockets,
            listing.entry.itemId,
            listing.entry.hq,
            listing.itemDetails,
            listing.materias
        )

        setCraftSignature(listing.entry.signature, listing.entry.crafted)

        retainerView?.findViewById<TextView>(R.id.txt_retainer)?.setText(listing.entry.retainerName)
        val townView = retainerView?.findViewById<ImageView>(R.id.img_town)
        val level = SightDataCache.findLevel(listing.entry.retainerTown)
        // A town with no matching level entry hides the town icon with INVISIBLE, so the retainer
        // name keeps its position.
        if (level != null) {
            townView?.setImageResource(ResourceUtil.ResourceHelper.getAttrId(getContext(), level.iconName))
            townView?.visibility = View.VISIBLE
        } else {
            townView?.visibility = View.INVISIBLE
        }
        retainerView?.visibility = View.VISIBLE

        glamorPrismView?.visibility = View.GONE

        additionalDetailsView?.setOnClickListener(ClickDispatcher(this, 2))
    }

    /**
     * Fills only the header for a possession view. A null item skips the header, but the markers,
     * materia, sell line, details button and expand icon are still hidden.
     */
    fun setItemPossession(item: ItemData.ItemEntry2?) {
        item?.run {
            val icon = findViewById<CommonItemIcon>(R.id.common_item_icon)
            icon.viewState = ItemIconModel.ViewMode.VIEW_MODE_CATALOG_ITEM
            icon.itemIconData = ItemIconModel.fromItem(this, null)

            val qualityGlyph = when {
                ownedItem.hq == 1 -> getContext().getString(R.string.ICON_hq)
                ownedItem.collectable == 1 -> getContext().getString(R.string.ICON_masterpiece)
                else -> ""
            }

            nameText?.setText("${itemDetails.name} $qualityGlyph")
            categoryText?.setText(itemDetails.uiCategory.name)

            if (showsLevel(itemDetails)) {
                levelText?.text = ResourceUtil.ResourceHelper.formatString(
                    context,
                    "item_level",
                    StringUtils.asArgs(itemDetails.level.toString())
                )
                levelText?.visibility = View.VISIBLE
            } else {
                // Here a missing level uses INVISIBLE rather than GONE, so the row keeps its
                // height.
                levelText?.visibility = View.INVISIBLE
            }
        }

        // Hide not used.
        rareText?.visibility = View.INVISIBLE
        exText?.visibility = View.INVISIBLE
        bindText?.visibility = View.INVISIBLE

        materiaView?.visibility = View.INVISIBLE
        sellPriceText?.visibility = View.INVISIBLE

        // For a null item the link is null, so the details button is hidden.
        setAdditionalDetails(item?.ownedItem?.detailsLink, item?.ownedItem?.hq, false)

        expandIcon?.visibility = View.INVISIBLE
    }
}
