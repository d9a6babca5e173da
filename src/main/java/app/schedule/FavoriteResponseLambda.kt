/*
 * Success callback for a favorites fetch that ignores a null response. Otherwise it refreshes the
 * item info, then has the owner's view show the timeline and record the page and size captured
 * when the callback was built.
 */
package app.schedule

import app.data.FavoriteDialogHelper
import com.quanefen.sight.dto.response.MarketFavoriteResponse
import functional.Function1

internal class FavoriteResponseLambda(owner: WorldCategoryPresenter, page: Int, size: Int) : Function1<MarketFavoriteResponse?, Unit> {
    private val `$owner`: WorldCategoryPresenter = owner
    private val `$page`: Int = page
    private val `$size`: Int = size

    @Override
    override fun invoke(response: MarketFavoriteResponse?) {
        if (response == null) return
        val ls = response.updatedAt
        val list = response.items

        // Runs before the view calls so that the refresh has already happened when the timeline is
        // shown.
        FavoriteDialogHelper.refreshItemInfo(list)
        `$owner`.categorySelectView.showCharacterTimeline(ls, list, true)
        `$owner`.categorySelectView.setCharacterSlot(`$page`, `$size`)
    }

}
