/*
 * Holds one retainer record mapped to and from JSON by Gson, whose SerializedName is imported as
 * JsonName and placed on each backing field under the property's own name. Only acquisition and
 * averageItemLevel are declared nullable.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName

data class Retainer(
    @field:JsonName("retainerId")
    var retainerId: String,
    @field:JsonName("retainerName")
    var retainerName: String,
    @field:JsonName("classJob")
    var classJob: String,
    @field:JsonName("level")
    var level: Int,
    @field:JsonName("levelCap")
    var levelCap: Int,
    @field:JsonName("exp")
    var exp: Int,
    @field:JsonName("nextLevelExp")
    var nextLevelExp: Long,
    @field:JsonName("acquisition")
    var acquisition: Int?,
    @field:JsonName("averageItemLevel")
    var averageItemLevel: Int?,
    @field:JsonName("pushStatus")
    var pushStatus: String
) {
    /**
     * Named classJob values; the constructor does not restrict classJob to these three.
     */
    companion object {
        const val CLASS_JOB_MINER = "MINER"
        const val CLASS_JOB_HARVESTER = "HARVESTER"
        const val CLASS_JOB_FISHERMAN = "FISHERMAN"
    }
}
