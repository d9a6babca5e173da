/*
 * Holds one retainer's identity, creation time, status, rename flag and nullable venture summary,
 * bound to JSON keys through Gson's SerializedName.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import app.model.RetainerModels

/**
 * 雇员冒险详情
 */
data class RetainerVentureDetail(
        /**
         * id
         */
        @field:JsonName("retainerId")
        var retainerId:String,
        /**
         * 名称
         */
        @field:JsonName("retainerName")
        var retainerName:String,
        /**
         * 创建时间
         */
        @field:JsonName("createUnixTime")
        var createUnixTime:Long,
        /**
         * 状态
         */
        @field:JsonName("status")
        var status:Int,
        /**
         * 是否已改名
         */
        @field:JsonName("isRenamed")
        var isRenamed:Boolean,
        /**
         * 冒险概要
         */
        @field:JsonName("ventureSummary")
        var ventureSummary: VentureSummary?
) {
    /**
     * Arguments are positional, so their order must match the RetainerDto constructor; the last
     * two are always null, and ventureSummary is never passed on.
     */
    fun convertToRetainerDto() = RetainerModels.RetainerDto(
        createUnixTime,
        status,
        retainerId,
        retainerName,
        isRenamed,
        null,
        null
    )
}
