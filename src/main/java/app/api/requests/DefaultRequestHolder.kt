/*
 * BaseApiProvider subclass with a private constructor and a nullable companion instance slot.
 */
package app.api.requests

internal class DefaultRequestHolder private constructor() : BaseApiProvider() {

  companion object {
    private var instance: DefaultRequestHolder? = null
  }

}
