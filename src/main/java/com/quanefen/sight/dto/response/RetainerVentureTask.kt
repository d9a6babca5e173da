/*
 * Carries one retainer venture task as a response object, with its timing, reward, collection
 * state and sort key. Each property's backing field has a JsonName annotation whose key matches
 * the property name.
 */
package com.quanefen.sight.dto.response

import da.JsonName

/**
 * As a data class, all thirteen constructor properties feed equals, hashCode, copy and toString.
 * Every property is mutable, and only requiredConditionParameter may be null.
 */
data class RetainerVentureTask(
    @field:JsonName("taskId")             var taskId                    : Int,
    @field:JsonName("taskLevel")          var taskLevel                 : Int,
    @field:JsonName("taskClassJobCategory") var taskClassJobCategory    : String,
    @field:JsonName("taskName")           var taskName                  : String,
    @field:JsonName("taskTypeName")       var taskTypeName              : String,
    @field:JsonName("taskEndTimeSeconds")    var taskEndTimeSeconds        : Long,
    @field:JsonName("taskEndAt")   var taskEndAt                 : Long,
    @field:JsonName("taskEndStatus")   var taskEndStatus               : String,
    @field:JsonName("reward")             var reward                       : Reward,
    @field:JsonName("requiredConditionParameter") var requiredConditionParameter: RequiredConditionParameter?,
    @field:JsonName("isCollected")        var isCollected               : Boolean,
    @field:JsonName("sortKey")            var sortKey                   : Int,
    @field:JsonName("companionRequest")   var companionRequest          : Boolean

)
