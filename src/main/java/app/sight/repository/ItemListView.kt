/*
 * Takes a busy flag and a non-null RecruitmentInfo list to show.
 */
package app.sight.repository

import app.model.RecruitmentInfo

interface ItemListView : BaseView {
  fun setItemListBusy(x: Boolean)
  fun showItemList(it: List<RecruitmentInfo>)
}
