/*
 * Ignores its input and repeats a venture request on the owner with the page token, counts and
 * mode captured at construction.
 */
package app.schedule

import functional.Function1

internal class ItemFetchHandler(
    private val owner: RetainerVentureController,
    private val pageToken: String,
    private val totalCount: Int,
    private val pageSize: Int,
    private val countMode: Boolean
) : Function1<Void?, Unit> {
    override fun invoke(it: Void?) {
        owner.requestVenture(pageToken, totalCount,pageSize, countMode)
    }
}
