/*
 * Records the given resource version as the last one referenced for the current character id, then
 * asks the owner presenter to refresh, in that order.
 */
package app.schedule

import com.quanefen.sight.SightApplication
import app.dto.LastReferencedResourceVersionDto
import functional.ZeroArgFunction
import app.data.AppContainer

class ResourceVersionSync(
    private val currentResourceVersion: String,
    private val owner: BasePresenter
) : ZeroArgFunction {
    override fun invoke() {
        AppContainer.provider.getInstance().database().resourceVersionDao().insert(LastReferencedResourceVersionDto(SightApplication.instance.myCharacterId, currentResourceVersion))
        owner.refresh()
    }
}
