/*
 * Fetches the payment currency history for one value and passes it to the sort view, or on any
 * exception resets that value's sort order.
 */
package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.PaymentCurrencyHistoryRequest
import app.api.requests.PaymentProvider
import app.model.HistoryResponse
import app.sight.repository.SortView

class CurrencyHistoryPresenter(@JvmField val currencyHistoryView: SortView) {
    fun loadHistory(b: Int) {
        PaymentProvider.accessor.get().requestAsync(BaseApiProvider.ApiRequestData(
            PaymentCurrencyHistoryRequest(b),
            null,
            onSuccess@{ response: HistoryResponse? ->
                response ?: return@onSuccess Unit
                // A null history is replaced by an empty list so the view always gets a list; a
                // null response shows nothing.
                response.history = response.history ?: emptyList()
                currencyHistoryView.showSortOptions(b, response.history)
            },
            { _: Exception ->
                currencyHistoryView.setSortOrder(b)
            },
            null,
            true,
            false,
            null
        ))
    }
}
