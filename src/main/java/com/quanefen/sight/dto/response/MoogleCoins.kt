package com.quanefen.sight.dto.response

import da.b_2
import java.io.Serializable

/**
 * Free and paid balances are kept apart; neither is range-checked here.
 */
data class MoogleCoins(
        @field:b_2("free") var free: Int,
        @field:b_2("paid") var paid: Int
) : Serializable
