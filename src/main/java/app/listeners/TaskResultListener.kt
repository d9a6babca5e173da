/*
 * Adapts one callback to the Play services task success and failure listeners and to
 * ResultPredicate. A success passes the result to it, a failure passes the exception, and test
 * casts its return value to Boolean.
 */
package app.listeners

import app.predicate.ResultPredicate
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

class TaskResultListener(
  private val mode: Int,
  private val callback: (Any?) -> Any?
) : ResultPredicate, OnSuccessListener<Any?>, OnFailureListener {
  /**
   * Every mode, including 3 through else, calls the callback with the value in the same way.
   */
  override fun onSuccess(value: Any?) {
    when(mode) {
      0 -> callback(value)
      1 -> callback(value)
      2 -> callback(value)
      4 -> callback(value)
      5 -> callback(value)
      6 -> callback(value)
      else -> callback(value)
    }
  }

  override fun onFailure(e: Exception) {
    callback(e)
  }

  // The same callback doubles as the predicate and yields a Boolean here
  override fun test(value: Any?): Boolean = callback(value) as Boolean
}
