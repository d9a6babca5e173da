package app.sight.repository

import com.quanefen.sight.dto.response.RetainerVentureDetail

/**
 * All arguments are non-null, so callers pass an empty list rather than null.
 */
interface VentureView : BaseView {
  fun showVentureName(name: String)
  fun showVentures(ventures: List<RetainerVentureDetail>)
  fun showVentureEmpty()
}
