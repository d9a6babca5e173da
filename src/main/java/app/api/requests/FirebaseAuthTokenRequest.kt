/*
 * Suspending callable that asks the application's firebaseService for a Firebase auth token,
 * passing args unchanged.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

internal class FirebaseAuthTokenRequest {

  suspend operator fun invoke(args: Map<String, String>): Any {
    return SightApplication.instance.firebaseService.getFirebaseAuthToken(args)
  }

}
