package app.db.tasks

import app.message.DatabaseHelper
import app.message.TransactionCallback
import app.model.BbsEntry
import app.model.FellowshipDetail
import app.model.FellowshipRow
import app.model.MemberInfo
import app.model3.CircleActivity
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.FellowshipBbsDao
import com.quanefen.sight.db.dao.app.FellowshipDao
import com.quanefen.sight.db.dao.app.FellowshipDetailDao
import com.quanefen.sight.db.dao.app.FellowshipMemberDao
import com.quanefen.sight.db.dao.app.SightDao

/**
 * Reads the fellowship tables of app.db and their per-type timestamps
 * (t_fellowship_timestamp). Each call runs in its own transaction.
 */
object FellowshipStorage {

    private fun <T> inAppDb(work: TransactionCallback): T? =
        DatabaseHelper.run<T>(SightApplication.instance.applicationContext, "app.db", work)

    /** The stored timestamp of type for fid, or 0 when none was stored. */
    @JvmStatic
    fun getTimestamp(fid: String, type: String): Long {
        val timestamps = inAppDb<HashMap<*, *>>(TransactionCallback { db -> SightDao(0, db).getTimestamps(fid) })
        return (timestamps?.get(type) as? Long) ?: 0L
    }

    @JvmStatic
    fun getUpdatedAt(fid: String, type: String): Long = getTimestamp(fid, type)

    @JvmStatic
    fun setTimestamp(timestamp: Long, fid: String, type: String) {
        inAppDb<Boolean>(TransactionCallback { db -> SightDao(0, db).saveTimestamp(timestamp, fid, type) })
    }

    /** When the fellowship's data of type was last read, or 0 when never. */
    @JvmStatic
    fun getReadingTime(fid: String, type: String): Long = getTimestamp(fid, type)

    /** Records when the fellowship's data of type was last read. */
    @JvmStatic
    fun markReadAt(readAt: Long, fid: String, type: String) = setTimestamp(readAt, fid, type)

    /** Board posts of fid, newest first. */
    @JvmStatic
    fun readFellowshipBbs(fid: String): List<BbsEntry> =
        inAppDb<List<BbsEntry>>(TransactionCallback { db ->
            val cursor = db.query("t_fellowship_bbs", null, "fid = ?", arrayOf(fid), null, null, "created_at DESC")
            val list = ArrayList<BbsEntry>()
            try {
                while (cursor.moveToNext()) list.add(FellowshipBbsDao.fromCursor(cursor))
            } finally {
                cursor.close()
            }
            list
        }) ?: emptyList()

    /** The stored detail of fid, or null when it has not been saved. */
    @JvmStatic
    fun readFellowshipDetail(fid: String): FellowshipDetail? =
        inAppDb<FellowshipDetail>(TransactionCallback { db ->
            val dao = FellowshipDetailDao(db)
            val cursor = db.query("t_fellowship_detail", null, "fid = ?", arrayOf(fid), null, null, null)
            try {
                if (cursor.moveToFirst()) dao.readDetail(cursor) else null
            } finally {
                cursor.close()
            }
        })

    /** Members of fid by hierarchy, then by join time. */
    @JvmStatic
    fun readFellowshipMembers(fid: String): List<MemberInfo> =
        inAppDb<List<MemberInfo>>(TransactionCallback { db ->
            val cursor = db.query("t_fellowship_members", null, "fid = ?", arrayOf(fid), null, null, "hierarchy ASC, joined_at ASC")
            val list = ArrayList<MemberInfo>()
            try {
                while (cursor.moveToNext()) list.add(FellowshipMemberDao.readMember(cursor))
            } finally {
                cursor.close()
            }
            list
        }) ?: emptyList()

    /** Every stored fellowship with its timestamps, in table order. */
    @JvmStatic
    fun readDbRowFellowships(): ArrayList<FellowshipRow?> =
        inAppDb<ArrayList<FellowshipRow?>>(TransactionCallback { db ->
            val timestampDao = SightDao(0, db)
            val cursor = db.query("t_fellowship", null, null, null, null, null, null)
            val rows = ArrayList<FellowshipRow?>()
            try {
                while (cursor.moveToNext()) {
                    val info = FellowshipDao.readFellowship(cursor)
                    rows.add(FellowshipRow(timestampDao.getTimestamps(info.fid), info))
                }
            } finally {
                cursor.close()
            }
            rows
        }) ?: ArrayList()

    /** Ids of the fellowships the character belongs to. */
    @JvmStatic
    fun readRowFellowshipsId(): MutableList<String> =
        inAppDb<MutableList<String>>(TransactionCallback { db ->
            val cursor = db.query("t_fellowship", arrayOf("fid"), null, null, null, null, null)
            val ids = ArrayList<String>()
            try {
                while (cursor.moveToNext()) ids.add(cursor.getString(0))
            } finally {
                cursor.close()
            }
            ids
        }) ?: ArrayList()

    /** Fellowship activities of game.sqlite by key. */
    @JvmStatic
    fun getEntryMap(): Map<Int, CircleActivity> = CacheQueries.getEntryMap()
}
