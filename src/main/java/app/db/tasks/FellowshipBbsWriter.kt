/*
 * Transaction callback that replaces one fellowship's board posts. execute deletes the old rows
 * for fid, inserts each post of the response through one compiled statement, then saves two
 * timestamps for fid.
 */
package app.db.tasks

import app.message.TransactionCallback
import com.quanefen.sight.db.dao.app.FellowshipBbsDao
import com.quanefen.sight.db.dao.app.SightDao
import com.quanefen.sight.dto.response.FellowshipBbsResponse
import net.sqlcipher.database.SQLiteDatabase

/**
 * Replaces the stored board posts of one fellowship with those in the response, then records
 * when the board was updated and read.
 */
class FellowshipBbsWriter(
    private val response: FellowshipBbsResponse,
    private val fid: String
) : TransactionCallback {

    override fun execute(db: SQLiteDatabase): Boolean {
        // Deleting first drops posts missing from the response; an empty response leaves the board
        // empty but still saves the timestamps.
        db.delete("t_fellowship_bbs", "fid = ?", arrayOf(fid))
        val statement = db.compileStatement(FellowshipBbsDao.INSERT_BBS_SQL)
        try {
            for (post in response.bbs) {
                // One statement serves every post, so its bindings are cleared before each row to
                // carry no value over from the previous post.
                statement.clearBindings()
                statement.bindString(1, fid)
                statement.bindString(2, post.cid)
                statement.bindString(3, post.name)
                statement.bindString(4, post.world)
                statement.bindLong(5, post.emoteId.toLong())
                post.text?.let { statement.bindString(6, it) } ?: statement.bindNull(6)
                statement.bindLong(7, post.createdAt)
                statement.executeInsert()
            }
        } finally {
            statement.close()
        }
        val timestamps = SightDao(0, db)
        timestamps.saveTimestamp(response.updatedAt, fid, "bbs_updated_at")
        timestamps.saveTimestamp(System.currentTimeMillis(), fid, "bbs_reading_at")
        return true
    }
}
