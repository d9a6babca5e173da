/*
 * Holds the result of a bulk merge as a source side and a destination side, each with its own list
 * of items. It also turns each item into an ItemData.CacheItem for a given character id and
 * storage. Materia entries become BaseMateria through MateriaResponse, and the loosely typed stain
 * is made into a list before conversion.
 */
package com.quanefen.sight.dto.response

import app.model.ItemData

class BulkMergeResponse(
    var from: BulkMergeFromToResponse,
    var to: BulkMergeFromToResponse
) {

    data class BulkMergeFromToResponse(var cid: String, var isRetainer: Boolean, var storage: String, var itemList: List<ItemResponse>)

    data class ItemResponse(
        val itemId: String,
        val stack: Int,
        val catalogId: Int,
        val signatureName: String,
        val isCrafted: Boolean,
        val hq: Int,
        val masterpiece: Int,
        val durability: Int,
        val refine: Int,
        val materia: List<MateriaResponse>,
        val stain: Any?,
        val pattern: Int,
        val eorzeadbItemId: String,
        val icon: String
    ) {
        /**
         * The caller supplies the character id and storage, so an item from either side can be
         * cached under any owner. Materia and stain go through the same conversions as the
         * properties below.
         */
        fun toCacheItem(cid: String, storage: String): ItemData.CacheItem = ItemData.CacheItem(
            ItemData.CharacterEntry(
                itemId, stack, catalogId,
                signatureName, isCrafted, hq,
                masterpiece, durability, refine,
                materia.map { it.toBaseMateria() },
                stainList,
                pattern,
                masterpiece,
                eorzeadbItemId,
                icon,
                0,
                0L,
                "0"
            ),
            cid,
            storage
        )

        // The stain arrives either as a single id or as a list of ids.
        val stainList: List<Int>?
            get() = when(stain) {
                is Int -> listOf(stain)
                is List<*> -> stain as List<Int>
                else -> null
            }

        /**
         * distinct keeps the first of each group of equal BaseMateria values and preserves their
         * order.
         */
        val baseMateriaList: List<ItemData.BaseMateria>
            get() = materia.map { it.toBaseMateria() }.distinct()
    }

    data class MateriaResponse(var key: Int, var grade: String) {
        /**
         * BaseMateria takes the grade first and the key second, the reverse of this class's field
         * order.
         */
        fun toBaseMateria(): ItemData.BaseMateria = ItemData.BaseMateria(grade, key)
    }
}
