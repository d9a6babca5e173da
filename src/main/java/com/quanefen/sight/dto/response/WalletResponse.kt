/*
 * Holds a Gson-decoded response; because it is Serializable, Java serialization succeeds only if
 * the KupoNutsResponse elements and MoogleCoins are also Serializable.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import java.io.Serializable

data class WalletResponse(
    @JsonName("kupoNuts")
    var kupoNuts: List<KupoNutsResponse>,
    @JsonName("maxKupoNutsNum")
    var maxKupoNutsNum: Int,
    @JsonName("mogCoins")
    var mogCoins: MoogleCoins,
    @JsonName("accountRole")
    var accountRole: Int
) : Serializable
