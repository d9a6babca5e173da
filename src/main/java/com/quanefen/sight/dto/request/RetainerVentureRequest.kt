package com.quanefen.sight.dto.request

/**
 * 雇员探险DTO
 */
data class RetainerVentureRequest(
    var transactionId: String = "",
    var taskId: Int = 0,
    var pushStatus: Boolean = false
)
