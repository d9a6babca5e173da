/*
 * Marks a type that can be told to refresh its content on demand.
 */
package app.api.requests

interface Refreshable {

    fun refresh()

}
