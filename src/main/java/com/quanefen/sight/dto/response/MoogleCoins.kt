/*
 * Pairs mutable free and paid Int counts, bound to same-named JSON keys.
 */
package com.quanefen.sight.dto.response

import da.JsonKey
import java.io.Serializable

data class MoogleCoins(
        @field:JsonKey("free") var free: Int,
        @field:JsonKey("paid") var paid: Int
) : Serializable
