package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.MarketApi
import app.api.requests.MarketTransactionRequest
import app.model.ItemData
import com.quanefen.sight.dto.response.PaymentTransactionResponse

/**
 * 거래 결과를 수신하여 마켓 판매 API를 호출하는 핸들러.
 *
 * 거래 결과의 transactionId를 사용하여 마켓 판매 요청을 전송한다.
 * 판매 결과는 MarketTransactionHandler에 의해 처리된다.
 *
 * @param owner 판매 결과를 처리할 콜백 인터페이스
 * @param cid 캐릭터 ID
 * @param item 판매할 아이템 엔트리
 * @param slot 슬롯 번호
 * @param sellPrice 판매 가격
 */
class TransactionResultHandler(
    private val owner: Callback,
    private val cid: String,
    private val item: ItemData.ItemEntry2,
    private val slot: Int,
    private val sellPrice: Int
) : Function1<PaymentTransactionResponse?, Unit> {
    override fun invoke(result: PaymentTransactionResponse?) {
        // Without a result there is no transactionId, so no sale request is sent and owner is
        // never notified.
        if (result == null) return

        val transactionId = result.transactionId

        // The price goes to the request as a string but to MarketTransactionHandler as an Int;
        // both receive the same slot.
        MarketApi.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                request = MarketTransactionRequest(
                    slot,
                    cid,
                    item.data.itemId,
                    transactionId,
                    sellPrice.toString(),
                    null
                ),
                successCallback = MarketTransactionHandler(
                    entry = item,
                    amount = sellPrice,
                    callback = owner,
                    currencyType = slot
                ),
                errorCallback = TransactionErrorHandler(owner = owner)
            )
        )
    }
}
