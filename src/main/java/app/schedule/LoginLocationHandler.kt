/*
 * Shows the response's login locations under the given keyword; a null response is ignored.
 */
package app.schedule

import com.quanefen.sight.dto.response.LoginLocationResponse

class LoginLocationHandler(
    val presenter: CharacterSelectPresenter,
    val keyword: String
) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        val response = response as LoginLocationResponse? ?: return
        presenter.characterSelectionView.showAccounts(keyword, response.locations)
    }
}
