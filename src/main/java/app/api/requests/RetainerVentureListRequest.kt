package app.api.requests

import com.quanefen.sight.SightApplication

internal class RetainerVentureListRequest(
  private val venturesKey: String,
) {

  /**
   * The fixed ventures key is sent with each call's args to the item service.
   */
  suspend operator fun invoke(args: Map<String, String>): Any {
    return SightApplication.instance.itemService.getRetainerVentureList(args, venturesKey)
  }

}
