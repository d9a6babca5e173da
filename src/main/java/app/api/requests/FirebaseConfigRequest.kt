/*
 * Suspending callable that fetches Firebase config for the key and locale fixed at construction,
 * forwarding args as given.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

internal class FirebaseConfigRequest(
  private val configKey: String,
  private val configLocale: String,
) {

  suspend operator fun invoke(args: Map<String, String>): Any {
    return SightApplication.instance.firebaseService.getFirebaseConfig(args, configKey, configLocale)
  }

}
