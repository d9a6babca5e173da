package com.quanefen.sight.dto.request

/**
 * 完成雇员探险DTO
 */
data class RetainerVentureCompleteRequest(
    var itemIdList: List<String> = emptyList(),
    var storage: String = "",
)
