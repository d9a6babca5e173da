package app.sight.repository

import app.model.BbsEntry
import app.model.FellowshipDetail
import app.model.MemberInfo

interface OrderView : BaseView {
  fun showOrderTitle(x: String?)
  fun showOrderStatus(status: Int, x: String)
  fun showOrderItems(x: List<MemberInfo>)
  fun showOrder(x: FellowshipDetail)
  fun showOrders(f: List<BbsEntry>)
}
