/*
 * One call shows a single non-null RecruitmentInfo.
 */
package app.sight.repository

import app.model.RecruitmentInfo

interface FavoriteView : BaseView {
  fun showFavorite(x: RecruitmentInfo)
}
