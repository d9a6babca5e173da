/*
 * Maps the current row of a SQLCipher cursor to a display category, a masterpiece title or a
 * satisfaction NPC, looking each column up by name. The converters are static in the companion and
 * keep no state, so the caller must position the cursor on a row beforehand and close it
 * afterwards.
 */
package com.quanefen.sight.db.dao.app

import app.error.DisplayCategory
import app.model3.MasterpieceTitle
import app.model3.SatisfactionNpc as SatisfactionNpc2
import net.sqlcipher.Cursor
import dao.BaseDao

/**
 * The protected constructor hands BaseDao a null database, and none of the converters here touches
 * one.
 */
class MasterDataDao protected constructor() : BaseDao(null) {

    companion object {
        const val TYPE_DEFAULT_CATEGORY = 0

        @JvmStatic
        fun toDisplayCategory(cursor: Cursor): DisplayCategory {
            val key = cursor.getInt(cursor.getColumnIndex("Key"))
            val code: String = cursor.getString(cursor.getColumnIndex("Code"))
            val tag: String = cursor.getString(cursor.getColumnIndex("Tag"))
            val displayOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"))
            val category = cursor.getInt(cursor.getColumnIndex("Category"))
            // Columns are read in one order but passed as key, displayOrder, code, tag, category
            // to match the constructor.
            return DisplayCategory(key, displayOrder, code, tag, category)
        }

        @JvmStatic
        fun toMasterpieceTitle(cursor: Cursor): MasterpieceTitle {
            // Key is read as a Long here, while the other converters read it as an Int.
            val key = cursor.getLong(cursor.getColumnIndex("Key"))
            val maleJa: String = cursor.getString(cursor.getColumnIndex("Male_ja"))
            val femaleJa: String = cursor.getString(cursor.getColumnIndex("Female_ja"))
            val maleEn: String = cursor.getString(cursor.getColumnIndex("Male_en"))
            val femaleEn: String = cursor.getString(cursor.getColumnIndex("Female_en"))
            val maleDe: String = cursor.getString(cursor.getColumnIndex("Male_de"))
            val femaleDe: String = cursor.getString(cursor.getColumnIndex("Female_de"))
            val maleFr: String = cursor.getString(cursor.getColumnIndex("Male_fr"))
            val femaleFr: String = cursor.getString(cursor.getColumnIndex("Female_fr"))
            // Arguments pair the male form, then the female form, for each language in the order
            // ja, en, de, fr.
            return MasterpieceTitle(key, maleJa, femaleJa, maleEn, femaleEn, maleDe, femaleDe, maleFr, femaleFr)
        }

        @JvmStatic
        fun toSatisfactionNpc(cursor: Cursor): SatisfactionNpc2 {
            val key = cursor.getInt(cursor.getColumnIndex("Key"))
            val nameJa: String = cursor.getString(cursor.getColumnIndex("Name_ja"))
            val nameEn: String = cursor.getString(cursor.getColumnIndex("Name_en"))
            val nameDe: String = cursor.getString(cursor.getColumnIndex("Name_de"))
            val nameFr: String = cursor.getString(cursor.getColumnIndex("Name_fr"))
            return SatisfactionNpc2(key, nameJa, nameEn, nameDe, nameFr)
        }
    }
}
