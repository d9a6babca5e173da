/*
 * Transaction callback that saves a fellowship detail. execute maps the response's fields to
 * t_fellowship_detail columns and writes the row with replace-on-conflict. It then saves the
 * update and read timestamps keyed by the fellowship id.
 */
package app.db.tasks

import android.content.ContentValues
import app.message.TransactionCallback
import com.google.gson.Gson
import com.quanefen.sight.db.dao.app.SightDao
import com.quanefen.sight.dto.response.FellowshipDetailResponse
import net.sqlcipher.database.SQLiteDatabase

/**
 * Stores the fellowship detail of the response (memo as JSON bytes, as FellowshipDetailDao reads
 * it back), then records when the detail was updated and read.
 */
class FellowshipDetailWriter(private val response: FellowshipDetailResponse) : TransactionCallback {

    override fun execute(db: SQLiteDatabase): Boolean {
        val detail = response.fellowship
        val values = ContentValues().apply {
            put("fid", detail.id)
            put("name", detail.name)
            put("main_activity", detail.circleId)
            put("sub_activity1", detail.subActivity1Id)
            put("sub_activity2", detail.subActivity2Id)
            // Gson turns the memo into JSON and toByteArray encodes it as UTF-8 bytes; a null memo
            // becomes the text null.
            put("memo", Gson().toJson(detail.memo).toByteArray())
            put("member_count", detail.memberCount)
            put("topic", detail.topic)
            put("enquete_started_at", detail.startedAt)
            put("enquete_sentence", detail.question)
            put("enquete_answer_period", detail.deadline)
            put("enquete_answered_at", detail.answerLimit)
            put("bbs_last_updated_at", detail.bbsUpdatedAt)
            put("member_last_updated_at", detail.memberUpdatedAt)
            put("general_last_updated_at", detail.updatedAt)
            put("hierarchy", detail.answerCount)
            put("leader_character_id", detail.leaderCharacterId)
            put("leader_character_name", detail.leaderName)
            put("leader_character_world", detail.leaderWorld)
            put("modify_last_updated_at", detail.modifiedAt)
        }
        // insertWithOnConflict returns -1 on failure, so written is false only then; with
        // CONFLICT_REPLACE, a row colliding on a unique key is removed before the insert.
        val written = db.insertWithOnConflict("t_fellowship_detail", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L
        val timestamps = SightDao(0, db)
        timestamps.saveTimestamp(response.updatedAt, detail.id, "detail_updated_at")
        // The timestamps are saved whether or not the insert worked; the result reports the insert
        // alone.
        timestamps.saveTimestamp(System.currentTimeMillis(), detail.id, "detail_reading_at")
        return written
    }
}
