package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName

/**
 * 報酬
 *
 * @property catalogId 商品ID
 * @property icon アイコン
 * @property name 商品名
 * @property exp 経験値
 * @property quantity 個数
 * @property eorzeadbItemId EorzeaDBアイテムID
 */
data class Reward(
    @JsonName("catalogId")
    var catalogId: Int,
    @JsonName("icon")
    var icon: String,
    @JsonName("name")
    var name: String,
    @JsonName("exp")
    var exp: Int,
    @JsonName("quantity")
    var quantity: Int,
    @JsonName("eorzeadbItemId")
    var eorzeadbItemId: String,
)
