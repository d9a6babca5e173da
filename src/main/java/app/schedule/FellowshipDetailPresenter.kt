/*
 * Loads a fellowship's detail, bulletin board entries and member list into a view, each through an
 * asynchronous request that carries the stored update time for that section. While a request runs,
 * cached rows are shown. A response newer than the stored time is written to the local database
 * inside a transaction and then shown; one not newer makes the cache be reread, and a null
 * response or missing list is ignored. On failure the cache is shown, or a blank status if it is
 * empty, along with a retry offer. selectTab starts the board and member loads only on the first
 * visit to each tab and redisplays the held lists afterwards.
 */
package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.FellowshipMembersRequestData
import app.api.requests.GetFellowshipBbsRequest
import app.api.requests.GetFellowshipDetailRequest
import app.api.requests.SightInstanceHolder
import app.db.tasks.FellowshipBbsWriter
import app.db.tasks.FellowshipDetailWriter
import app.db.tasks.FellowshipMembersWriter
import app.db.tasks.FellowshipStorage
import app.message.DatabaseHelper
import app.model.BbsEntry
import app.model.FellowshipDetail
import app.model.MemberInfo
import app.sight.repository.OrderView
import android.support.v4.media.session.a_2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipBbsResponse
import com.quanefen.sight.dto.response.FellowshipDetailResponse
import com.quanefen.sight.dto.response.FellowshipMembersResponse

class FellowshipDetailPresenter(val fellowshipDetailView: OrderView) {
    /**
     * Last tab passed to selectTab: 1 is the board, 2 the member list, and any other value is only
     * recorded.
     */
    var selectedTab = 0
    /**
     * Stays null until the cache or a response supplies a detail; showOrder is only ever called
     * with a non-null value.
     */
    var fellowship: FellowshipDetail? = null
    /**
     * Key for every cache read, stored timestamp and request, so it has to be set before any load
     * runs.
     */
    var fellowshipId = ""
    var bbs = listOf<BbsEntry>()
    var members = listOf<MemberInfo>()
    /**
     * True until selectTab first opens the board tab; it is cleared before loadBbs starts, so
     * later visits just redisplay bbs.
     */
    var bbsPending = true
    /**
     * Plays the same role for the members tab and loadMembers.
     */
    var membersPending = true

    fun loadBbs() {
        // Stored time of the last board write; the server's updatedAt is compared with it to
        // decide whether anything newer came back.
        val maxStaleness = FellowshipStorage.getUpdatedAt(fellowshipId, "bbs_updated_at")
        SightInstanceHolder.getInstance().requestAsync(BaseApiProvider.ApiRequestData<FellowshipBbsResponse>(GetFellowshipBbsRequest(fellowshipId, maxStaleness), onSuccess = { response ->
            if (response == null) return@ApiRequestData Unit
            val results = response.bbs ?: return@ApiRequestData Unit
            if (response.updatedAt <= maxStaleness) {
                // Nothing newer than what is stored came back, so the cached rows are reread
                // instead of the database being rewritten.
                bbs = app.db.tasks.FellowshipStorage.readFellowshipBbs(fellowshipId)
                fellowshipDetailView.showOrders(bbs)
                return@ApiRequestData Unit
            }
            val context = SightApplication.instance.applicationContext
            val task = FellowshipBbsWriter(response, fellowshipId)
            val dbHelper = DatabaseHelper.open(context, "app.db")
            var result: Any? = null
            if (dbHelper != null) {
                val db = a_2.p(dbHelper, dbHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                // setTransactionSuccessful is reached only when write returns without throwing,
                // while endTransaction in the finally block runs in every case, so a failed write
                // still ends the transaction.
                try {
                    result = task.write(db)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            // Fails when the database could not be opened.
            result as Boolean
            bbs = response.bbs
            fellowshipDetailView.showOrders(bbs)
        }, onFailure = { e ->
            bbs = app.db.tasks.FellowshipStorage.readFellowshipBbs(fellowshipId)
            if (bbs.isEmpty()) {
                // Status slot 1 matches the board's tab number; the blank key is shown only when
                // the cache holds no entries.
                fellowshipDetailView.showOrderStatus(1, "Fellow_Bbs_Blank")
            } else {
                fellowshipDetailView.showOrders(bbs)
            }
            fellowshipDetailView.showRetry(e, ErrorResult(this, e))
        }, onLoading = {
            bbs = app.db.tasks.FellowshipStorage.readFellowshipBbs(fellowshipId)
            if (bbs.isEmpty()) {
                // Runs while the request is pending, so cached entries appear before the network
                // answers.
                fellowshipDetailView.showOrderStatus(1, "Fellow_Bbs_Blank")
            } else {
                fellowshipDetailView.showOrders(bbs)
            }
        }))
    }

    /**
     * Unlike the list loads, its loading callback also stores the current time under
     * detail_reading_at, and both success branches fall through to one shared showOrder call.
     */
    fun loadDetail() {
        // Uses its own timestamp key, so board and member freshness never affect the detail
        // request.
        val maxStaleness = FellowshipStorage.getUpdatedAt(fellowshipId, "detail_updated_at")
        SightInstanceHolder.getInstance().requestAsync(BaseApiProvider.ApiRequestData<FellowshipDetailResponse>(GetFellowshipDetailRequest(fellowshipId, maxStaleness), onSuccess = { response ->
            if (response == null) return@ApiRequestData Unit
            val results = response.fellowship ?: return@ApiRequestData Unit
            if (response.updatedAt <= maxStaleness) {
                // May be null if nothing is cached; the let below then skips showOrder.
                fellowship = app.db.tasks.FellowshipStorage.readFellowshipDetail(fellowshipId)
            } else {
                val context = SightApplication.instance.applicationContext
                val task = FellowshipDetailWriter(response)
                val dbHelper = DatabaseHelper.open(context, "app.db")
                var result: Any? = null
                if (dbHelper != null) {
                    val db = a_2.p(dbHelper, dbHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        result = task.write(db)
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
                // Fails when the database could not be opened.
                result as Boolean
                fellowship = response.fellowship
            }
            fellowship?.let { fellowshipDetailView.showOrder(it) }
        }, onFailure = { e ->
            fellowship = app.db.tasks.FellowshipStorage.readFellowshipDetail(fellowshipId)
            if (fellowship == null) {
                // Slot 0 is used for the detail section.
                fellowshipDetailView.showOrderStatus(0, "Fellow_Details_Blank")
            } else {
                // The !! holds because of the null check just above; a smart cast is not allowed
                // on a mutable property.
                fellowshipDetailView.showOrder(fellowship!!)
            }
            fellowshipDetailView.showRetry(e, ErrorCallback(this, e))
        }, onLoading = {
            app.db.tasks.FellowshipStorage.markReadAt(System.currentTimeMillis(), fellowshipId, "detail_reading_at")
            fellowship = app.db.tasks.FellowshipStorage.readFellowshipDetail(fellowshipId)
            if (fellowship == null) {
                fellowshipDetailView.showOrderStatus(0, "Fellow_Details_Blank")
            } else {
                fellowshipDetailView.showOrder(fellowship!!)
            }
        }))
    }

    /**
     * Follows the same cache-then-network steps as loadBbs, with the list held in members and
     * shown through showOrderItems.
     */
    fun loadMembers() {
        val maxStaleness = FellowshipStorage.getUpdatedAt(fellowshipId, "member_updated_at")
        SightInstanceHolder.getInstance().requestAsync(BaseApiProvider.ApiRequestData<FellowshipMembersResponse>(FellowshipMembersRequestData(fellowshipId, maxStaleness), onSuccess = { response ->
            if (response == null) return@ApiRequestData Unit
            val results = response.members ?: return@ApiRequestData Unit
            if (response.updatedAt <= maxStaleness) {
                members = app.db.tasks.FellowshipStorage.readFellowshipMembers(fellowshipId)
                fellowshipDetailView.showOrderItems(members)
                return@ApiRequestData Unit
            }
            val context = SightApplication.instance.applicationContext
            val task = FellowshipMembersWriter(response, fellowshipId)
            val dbHelper = DatabaseHelper.open(context, "app.db")
            var result: Any? = null
            if (dbHelper != null) {
                val db = a_2.p(dbHelper, dbHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    result = task.write(db)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            // Fails when the database could not be opened.
            result as Boolean
            members = response.members
            fellowshipDetailView.showOrderItems(members)
        }, onFailure = { e ->
            members = app.db.tasks.FellowshipStorage.readFellowshipMembers(fellowshipId)
            if (members.isEmpty()) {
                // Slot 2 is the member section, matching its tab number.
                fellowshipDetailView.showOrderStatus(2, "Fellow_Details_Blank")
            } else {
                fellowshipDetailView.showOrderItems(members)
            }
            fellowshipDetailView.showRetry(e, ErrorReportAction(this, e))
        }, onLoading = {
            members = app.db.tasks.FellowshipStorage.readFellowshipMembers(fellowshipId)
            if (members.isEmpty()) {
                fellowshipDetailView.showOrderStatus(2, "Fellow_Details_Blank")
            } else {
                fellowshipDetailView.showOrderItems(members)
            }
        }))
    }

    /**
     * For example, a first selectTab(2) clears membersPending and calls loadMembers, while a
     * second selectTab(2) only passes the held members to showOrderItems, even if the first load
     * has not finished.
     */
    fun selectTab(tab: Int) {
        if (tab == 1) {
            if (!this.bbsPending) {
                fellowshipDetailView.showOrders(bbs)
            } else {
                this.bbsPending = false
                loadBbs()
            }
            this.selectedTab = tab
            return
        }
        // Tabs other than 1 and 2 need no load, so only selectedTab changes.
        if (tab != 2) {
            this.selectedTab = tab
            return
        }
        if (!this.membersPending) {
            fellowshipDetailView.showOrderItems(members)
        } else {
            this.membersPending = false
            loadMembers()
        }
        this.selectedTab = tab
    }
}
