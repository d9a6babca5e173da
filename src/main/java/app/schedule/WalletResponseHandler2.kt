package app.schedule

import com.quanefen.sight.dto.response.WalletResponse

/**
 * 지갑 응답을 받아도 아무것도 하지 않는 핸들러.
 */
object WalletResponseHandler2 : Function1<WalletResponse?, Unit> {

    /**
     * 응답을 무시한다.
     *
     * @param response 지갑 응답
     */
    override fun invoke(response: WalletResponse?) {
    }
}
