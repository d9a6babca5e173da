/*
 * Suspending callable that passes args, whose values may be null, to loginService.getResourcesURL.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

internal class ResourcesUrlRequest {

  suspend operator fun invoke(args: Map<String, String?>): Any {
    return SightApplication.instance.loginService.getResourcesURL(args)
  }

}
