/*
 * Stores a fellowship's enquete results as one row of t_fellowship_enquete keyed by fid, then
 * records the response's update time under enquete_result_updated_at. As a TransactionCallback it
 * works only through the database handed to execute. The two DAOs are built on that database and
 * serve only to supply the JSON codec and the timestamp writer. The row carries the whole record:
 * start time, sentence, period, answer count, and the answer items and results, each serialized to
 * JSON and stored as bytes.
 */
package app.db.tasks;

import android.content.ContentValues;

import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao;
import com.quanefen.sight.db.dao.app.SightDao;
import com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse;

import app.message.TransactionCallback;
import json.JsonConverter;
import app.model.AnswerRecord;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class FellowshipEnqueteResultsWriter implements TransactionCallback {
    public final FellowshipEnqueteResultsResponse response;
    public final String fid;

    public FellowshipEnqueteResultsWriter(FellowshipEnqueteResultsResponse response, String fid) {
        this.response = response;
        this.fid = fid;
    }

    @Override
    public Object execute(SQLiteDatabase sQLiteDatabase) {
        FellowshipEnqueteDao fellowshipEnqueteDao = new FellowshipEnqueteDao(sQLiteDatabase);
        SightDao sightDao = new SightDao(0, sQLiteDatabase);
        FellowshipEnqueteResultsResponse fellowshipEnqueteResultsResponse = this.response;
        AnswerRecord answerRecord = fellowshipEnqueteResultsResponse.getEnquete();
        ContentValues contentValues = new ContentValues();
        contentValues.put("fid", fid);
        contentValues.put("started_at", Long.valueOf(answerRecord.startedAt));
        contentValues.put("sentence", answerRecord.sentence);
        JsonConverter codec = fellowshipEnqueteDao.codec;
        // Both lists go through the DAO's JsonConverter with ArrayList as the target type, and
        // String.getBytes encodes the JSON with the platform default charset, so the column
        // receives a byte array rather than text.
        contentValues.put("answer_item", codec.toJson(answerRecord.answerItems, ArrayList.class).getBytes());
        contentValues.put("answer_period", Long.valueOf(answerRecord.answerPeriod));
        contentValues.put("answer_result", codec.toJson(answerRecord.answerResults, ArrayList.class).getBytes());
        contentValues.put("answer_number", Integer.valueOf(answerRecord.answerNumber));
        String table = "t_fellowship_enquete";
        String whereClause = "fid = ?";
        // update returns how many rows it changed. It returns 1 when a row for this fid already
        // exists and 0 on the first write, and only the 0 case reaches the insert.
        int update = sQLiteDatabase.update(table, contentValues, whereClause, new String[]{fid});
        // The row is updated first and inserted only if no row matched. With CONFLICT_IGNORE,
        // an insert that conflicts adds nothing.
        if (update <= 0) {
            sQLiteDatabase.insertWithOnConflict(table, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // The timestamp is saved on both the update and the insert path. It takes the response's
        // updatedAt, not the local clock.
        sightDao.saveTimestamp(fellowshipEnqueteResultsResponse.getUpdatedAt(), fid, "enquete_result_updated_at");
        // TRUE is returned whichever branch ran, including when the insert was ignored.
        return Boolean.TRUE;
    }
}
