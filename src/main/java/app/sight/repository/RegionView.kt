package app.sight.repository

import com.quanefen.sight.dto.response.LoginRegionResponse

interface RegionView : BaseView {
  /**
   * Callers drop a null region response, so only a response arrives here; showRegionError takes
   * no cause.
   */
  fun showRegion(x: LoginRegionResponse)
  fun showRegionError()
  /** The session was refused; the screen tells the user and starts the login again. */
  fun hideRegion()
}
