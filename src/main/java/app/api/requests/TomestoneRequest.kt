package app.api.requests

import com.quanefen.sight.SightApplication

internal class TomestoneRequest(private val tomestoneKey: String) {

  /**
   * Returns Any, so callers must cast the service result themselves.
   */
  suspend operator fun invoke(args: Map<String, String>): Any {
    return SightApplication.instance.widgetApiService.getTomestone(args, tomestoneKey)
  }

}
