/*
 * Callback that ignores its argument and confirms the stored venture detail on the presenter,
 * passing along the optional completion callback.
 */
package app.schedule

import com.quanefen.sight.dto.response.RetainerVentureDetail

class RetainerVentureCallback(
    private val presenter: VentureRetainerPresenter,
    private val detail: RetainerVentureDetail,
    private val callback: (() -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        presenter.confirmVenture(detail, callback)
    }
}
