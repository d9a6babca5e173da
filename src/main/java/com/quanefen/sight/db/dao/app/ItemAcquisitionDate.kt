/*
 * Holds a character ID, a retainer flag and an update timestamp; since every field has a default,
 * Kotlin also generates a no-argument constructor.
 */
package com.quanefen.sight.db.dao.app

/**
 * 入手日時を取得した日付.
 */
data class ItemAcquisitionDate(
        /**
         * キャラクターID.
         */
        var characterId: String = "",
        /**
         * リテイナーか否か.
         */
        var isRetainer: Boolean = false,
        /**
         * 最終更新日時.
         */
        var updatedAt: Long = 0) {

    override fun toString(): String {
        return "ItemAcquisitionDateDto(characterId=$characterId, isRetainer=$isRetainer, " +
                "updatedAt=$updatedAt)"
    }
}
