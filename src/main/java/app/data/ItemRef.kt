/*
 * Serializable item reference with an id, a mutable count and a limit.
 */
package app.data

import java.io.Serializable

class ItemRef(val rid: String, var count: Int, val limit: Int) : Serializable
