/*
 * Passes the birth value from a currency-info response to the age-verification view, and does
 * nothing when the response or its birth is null.
 */
package app.schedule

/**
 * レスポンスに birth が含まれていればビューに渡すコールバック
 */
internal class BirthCacheHandler(
    val presenter: AgeVerificationPresenter
) : Function1<GsonCurrencyInfoModels?, Unit> {

    override fun invoke(response: GsonCurrencyInfoModels?) {
        val birthDate = response?.birth ?: return
        presenter.ageVerificationView.showItemDetail(birthDate)
    }

}
