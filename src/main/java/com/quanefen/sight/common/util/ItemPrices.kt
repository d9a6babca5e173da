/*
 * Derives vendor prices and a display order for item entries. getVendorPrice gives materia a flat
 * 10% rise, rounded up, and sends every other item to applyMarkup with its quality and ingredient
 * count. formatGilPrice turns a number into a localized gil string. sortItems builds a chain of
 * comparators in which each one defers to the one before it. getMatchRank feeds one tie-breaker,
 * using category indices looked up from SightDataCache once per sort.
 */
package com.quanefen.sight.common.util

import app.activity.SightDataCache
import android.content.Context
import java.math.BigDecimal
import kotlin.math.ceil
import app.model.ItemData
import v4.m0_2
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper as ResourceStrings

object ItemPrices {
    /**
     * Sort weight of an item; items with key info, bait and meal food use their own weight, all others 1.
     */
    fun getMatchRank(showItem: ItemData.ItemEntry2, bait: Int, food: Int, meal: Int): Int {
        // The checks run in order, so keyInfo wins over the bait match, and the food group only
        // counts when the UI category is the meal one. For example, an item in the food group with
        // another UI category ranks 1. Any path that returns weight throws if weight is null.
        val setting = showItem.settings ?: return 1
        if (setting.keyInfo != null) return setting.weight!!.toInt()
        if (setting.groupId == bait) return setting.weight!!.toInt()
        if (setting.kind.uiCategoryId == null) return 1
        if (setting.kind.uiCategoryId != meal) return 1
        if (setting.groupId == food) return setting.weight!!.toInt()
        return 1
    }

    /**
     * 格式化
     */
    fun formatGilPrice(price: Int, context: Context?): String {
        // Without a context no resource can be read, so an empty string is returned instead.
        if (context == null) return ""
        return ResourceStrings.formatString(context, "format_price_gil", m0_2.singletonList(CountFormatter.format(price)))
    }

    /**
     * Quality 1 adds 10%, rounded up; each ingredient then adds another 10%, rounded up.
     */
    fun applyMarkup(quality: Int, price: Int, ingredientCount: Int): Int {
        // The markup is computed in BigDecimal from the decimal string. For example, price 95 with
        // quality 1 gives 104.5, which the next line rounds up to 105.
        val orderMarkup = if (quality == 1) {
            BigDecimal(price.toString()).multiply(BigDecimal("1.1"))
        } else BigDecimal(price.toString())
        var total: BigDecimal = BigDecimal(ceil(orderMarkup.toDouble()).toInt())
        if (ingredientCount != 0) {
            // The ingredient markup is a single factor of 1 + 0.1 × count, not compounded per
            // ingredient. Continuing the example, 2 ingredients give 105 × 1.2 = 126. The factor
            // comes from double arithmetic written out as a string.
            total = total.multiply(BigDecimal((ingredientCount * 0.1 + 1).toString()))
        }
        // The total is rounded up once more through a double, then converted to Int.
        val info = ceil(total.toDouble()).toInt()
        return info
    }

    fun getVendorPrice(item: ItemData.ItemEntry2): Int {
        // Materia skips applyMarkup, so quality and ingredients play no part. The 10% rise is
        // computed in Float before conversion, then rounded up.
        if (item.itemDetails.groupId == SightDataCache.getGameIndex("ITEM_CATEGORY_MATERIA")) {
            var orderMarkup = BigDecimal((item.itemDetails.sellPrice * 1.1f).toString())
            val info = ceil(orderMarkup.toDouble()).toInt()
            return info
        } else {
            // Inside applyMarkup, only a quality value of exactly 1 triggers the quality markup.
            return applyMarkup(item.info.hq.toInt(), item.itemDetails.sellPrice, item.info.ingredients.size)
        }
    }

    fun sortItems(items: List<ItemData.ItemEntry2>): List<ItemData.ItemEntry2> {
        // The category indices are resolved once here rather than inside each comparison.
        val baitMatchIndex =
            SightDataCache.getGameIndex("ITEM_CATEGORY_BAIT")
        val foodMatchIndex =
            SightDataCache.getGameIndex("ITEM_CATEGORY_FOOD")
        val mealMatchIndex =
            SightDataCache.getGameIndex("ITEM_UICATEGORY_MEAL")
        // Each comparator below calls the one built before it and only breaks its ties, so keys
        // take priority in build order. The order is revision ascending, then kind index, kind
        // order, height descending, match rank descending, offset, name, sortName descending, and
        // finally hq, ingredient count, rarity and level, all descending. A new lowest-priority
        // key must wrap byLevel.
        val byRevision = ValueComparator<ItemData.ItemEntry2>()
        val index = Comparator<ItemData.ItemEntry2>( { o1: ItemData.ItemEntry2?, o2: ItemData.ItemEntry2? ->
            val compare = byRevision.compare(o1!!, o2!!)
            if (compare != 0) {
                return@Comparator compare
            }
            // Missing settings or kind count as 0 here and in the other settings-based keys.
            compareValues(
                o1.settings?.kind?.kind?.index ?: 0,
                o2.settings?.kind?.kind?.index ?: 0
            )
        })
        val order = Comparator<ItemData.ItemEntry2>({ o1: ItemData.ItemEntry2?, o2: ItemData.ItemEntry2? ->
            val compare = index.compare(o1, o2)
            if (compare != 0) {
                return@Comparator compare
            }
            compareValues(
                o1!!.settings?.kind?.order ?: 0,
                o2!!.settings?.kind?.order ?: 0
            )
        })
        val height = Comparator<ItemData.ItemEntry2>({ o1: ItemData.ItemEntry2?, o2: ItemData.ItemEntry2? ->
            val compare = order.compare(o1, o2)
            if (compare != 0) {
                return@Comparator compare
            }
            // The arguments are swapped, o2 before o1, to sort descending. Every later key except
            // offset and name does the same.
            compareValues(
                o2!!.settings?.height ?: 0,
                o1!!.settings?.height ?: 0
            )
        })
        val matchRank = Comparator<ItemData.ItemEntry2>({ o1: ItemData.ItemEntry2?, o2: ItemData.ItemEntry2? ->
            val compare = height.compare(o1, o2)
            if (compare != 0) {
                return@Comparator compare
            }
            compareValues(
                getMatchRank(o2!!, baitMatchIndex, foodMatchIndex, mealMatchIndex),
                getMatchRank(o1!!, baitMatchIndex, foodMatchIndex, mealMatchIndex)
            )
        })
        val offset = Comparator<ItemData.ItemEntry2>({ o1: ItemData.ItemEntry2?, o2: ItemData.ItemEntry2? ->
            val compare = matchRank.compare(o1, o2!!)
            if (compare != 0) {
                return@Comparator compare
            }
            compareValues(
                o1!!.settings?.offset ?: 0,
                o2.settings?.offset ?: 0
            )
        })
        val byName = Comparator<ItemData.ItemEntry2>({ o1: ItemData.ItemEntry2?, o2: ItemData.ItemEntry2? ->
            val compare = offset.compare(o1, o2!!)
            if (compare != 0) {
                return@Comparator compare
            }
            compareValues(o1!!.info.name, o2.info.name)
        })
        val bySName = Comparator<ItemData.ItemEntry2>({ o1: ItemData.ItemEntry2?, o2: ItemData.ItemEntry2? ->
            val compare = byName.compare(o1, o2!!)
            if (compare != 0) {
                return@Comparator compare
            }
            compareValues(o2.info.sortName, o1!!.info.sortName)
        })
        val byQuality = Comparator<ItemData.ItemEntry2>({ o1: ItemData.ItemEntry2?, o2: ItemData.ItemEntry2? ->
            val compare = bySName.compare(o1, o2!!)
            if (compare != 0) {
                return@Comparator compare
            }
            compareValues(o2.info.hq, o1!!.info.hq)
        })
        val byIngredients =
            Comparator<ItemData.ItemEntry2>( { o1: ItemData.ItemEntry2?, o2: ItemData.ItemEntry2? ->
            val compare = byQuality.compare(o1, o2!!)
            if (compare != 0) {
                return@Comparator compare
            }
            compareValues(o2.info.ingredients.size, o1!!.info.ingredients.size)
        })
        val byRarity =
            Comparator<ItemData.ItemEntry2>( { o1: ItemData.ItemEntry2?, o2: ItemData.ItemEntry2? ->
            val compare = byIngredients.compare(o1, o2!!)
            if (compare != 0) {
                return@Comparator compare
            }
            compareValues(o2.info.rarity, o1!!.info.rarity)
        })
        val byLevel =
            Comparator<ItemData.ItemEntry2>( { o1: ItemData.ItemEntry2?, o2: ItemData.ItemEntry2? ->
            val compare = byRarity.compare(o1, o2!!)
            if (compare != 0) {
                return@Comparator compare
            }
            compareValues(o2.info.level, o1!!.info.level)
        })
        // sortedWith is stable and returns a new list, leaving items unchanged, so entries that
        // compare equal keep their input order.
        val sortWith = items.sortedWith(
            byLevel
        )
        return sortWith
    }

    /**
     * Orders entries by settings revision ascending, treating missing settings as 0.
     */
    class ValueComparator<T> : Comparator<ItemData.ItemEntry2> {
        override fun compare(item1: ItemData.ItemEntry2, item2: ItemData.ItemEntry2): Int {
            val integer1 = item1.settings?.revision ?: 0
            val integer2 = item2.settings?.revision ?: 0
            return compareValues(integer1, integer2)
        }
    }
}
