/*
 * Passes scope unchanged to the payment service and returns its billing-amount map.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

// 請求金額の取得通信を定義する。
suspend fun billingAmountRequestData(scope: Map<*, *>): Map<*, *>? {
    return SightApplication.Companion.paymentService.getBillingAmount(scope)
}
