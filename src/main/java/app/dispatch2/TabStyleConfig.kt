package app.dispatch2

import android.content.Intent
import app.item.search.ItemQuery
import app.model3.ItemKey
import app.model3.NamedIntList
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanefen.sight.view.SightBaseActivity
import net.sqlcipher.database.SQLiteDatabase

/**
 * Stateless callbacks picked by kind: 5 reads the crystal grade lists, 8 reads the equip slot
 * categories (armory groups), the tab kinds (10, 12) leave tabs unconfigured and 13 ignores
 * activity results.
 */
class TabStyleConfig(val kind: Int) :
    TabLayoutMediator.TabConfigurationStrategy,
    SightBaseActivity.ResultCallback {

    /** Kind 5: one list per element row, holding its image and every Grade column's item id. */
    fun runOnDatabase(database: SQLiteDatabase): List<NamedIntList> {
        val result = ArrayList<NamedIntList>()
        database.rawQuery("SELECT * FROM $CRYSTAL_TABLE ORDER BY `Key`", null).use { c ->
            while (c.moveToNext()) result.add(ItemQuery.readGradeInfo(c))
        }
        return result
    }

    /**
     * Kind 8: equip slot categories as (key, equip block, equip slot, icon), the same columns
     * ItemQuery reads for an item's equip key. Slot 0 (no slot) is left out.
     */
    fun load(database: SQLiteDatabase): List<ItemKey> {
        val result = ArrayList<ItemKey>()
        database.rawQuery(
            "SELECT `Key`, SightEquipBlock, SightEquipSlot, SightFontIcon FROM EquipSlotCategory WHERE `Key` != 0 ORDER BY `Key`",
            null
        ).use { c ->
            while (c.moveToNext()) {
                result.add(
                    ItemKey(
                        c.getInt(c.getColumnIndexOrThrow("Key")),
                        c.getInt(c.getColumnIndexOrThrow("SightEquipBlock")),
                        c.getInt(c.getColumnIndexOrThrow("SightEquipSlot")),
                        c.getString(c.getColumnIndexOrThrow("SightFontIcon"))
                    )
                )
            }
        }
        return result
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Tabs are left unconfigured; the pager pages carry their own captions.
    }

    override fun onResult(data: Intent?) {
        // Results returned to this screen need no handling.
    }

    companion object {
        /** Game table holding one row per crystal element: SightElementImage and Grade* item ids. */
        const val CRYSTAL_TABLE = "SightCrystal"
    }
}
