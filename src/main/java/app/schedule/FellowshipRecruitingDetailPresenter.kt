package app.schedule

import app.sight.repository.FavoriteView

/**
 * Holds the view passed in, and declares no other members.
 */
class FellowshipRecruitingDetailPresenter(
    val fellowshipRecruitingDetailView: FavoriteView,
) {
}
