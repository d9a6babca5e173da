package app.sight.repository

import com.quanefen.sight.dto.response.LoginRegionResponse

interface RegionView : BaseView {
  /**
   * The region response may be null, and showRegionError takes no cause.
   */
  fun showRegion(x: LoginRegionResponse?)
  fun showRegionError()
  fun hideRegion()
}
