package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A started paid-use transaction; a paid request names it by transactionId. */
data class PaymentTransactionResponse(
    @SerializedName("transactionId") var transactionId: String = "",
) : Serializable
