/*
 * Holds one Gson-mapped setting, the bulk item-merge API's estimated time in milliseconds, which
 * is 0 when absent.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import java.io.Serializable

data class FirestoreEnvLocationResponse(

    @field:JsonName("bulkMergeItemApiEstimatedTimeMs")
    var bulkMergeItemApiEstimatedTimeMs: Int = 0

) : Serializable
