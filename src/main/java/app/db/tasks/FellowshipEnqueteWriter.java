/*
 * Stores a fellowship's enquete questions in the same t_fellowship_enquete row, keyed by fid, that
 * the results writer uses, then records the response's update time under
 * enquete_question_updated_at. Only the question-side columns are written: fid, start time,
 * sentence, period, and the questions serialized as JSON bytes into answer_item. Because both
 * writers share the row and the answer_item column, whichever runs last decides that column's
 * contents. A freshly inserted row gets no answer_result or answer_number from this writer.
 */
package app.db.tasks;

import android.content.ContentValues;

import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao;
import com.quanefen.sight.db.dao.app.SightDao;
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse;

import app.message.TransactionCallback;
import app.model.Enquete;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class FellowshipEnqueteWriter implements TransactionCallback {
    public final FellowshipEnqueteResponse response;
    public final String fid;

    public FellowshipEnqueteWriter(FellowshipEnqueteResponse response, String fid) {
        this.response = response;
        this.fid = fid;
    }

    @Override
    public Object execute(SQLiteDatabase sQLiteDatabase) {
        FellowshipEnqueteDao fellowshipEnqueteDao = new FellowshipEnqueteDao(sQLiteDatabase);
        SightDao sightDao = new SightDao(0, sQLiteDatabase);
        FellowshipEnqueteResponse fellowshipEnqueteResponse = this.response;
        Enquete enquete = fellowshipEnqueteResponse.getEnquete();
        ContentValues contentValues = new ContentValues();
        contentValues.put("fid", fid);
        contentValues.put("started_at", Long.valueOf(enquete.startedAt));
        contentValues.put("sentence", enquete.sentence);
        // The questions are serialized into answer_item, the same column the results writer fills
        // with answerItems.
        contentValues.put("answer_item", fellowshipEnqueteDao.codec.toJson(enquete.questions, ArrayList.class).getBytes());
        contentValues.put("answer_period", Long.valueOf(enquete.answerPeriod));
        String table = "t_fellowship_enquete";
        String whereClause = "fid = ?";
        // The row is updated first and inserted only if no row matched. The
        // update leaves answer_result and answer_number as they are, so stored results survive a
        // new question write.
        int update = sQLiteDatabase.update(table, contentValues, whereClause, new String[]{fid});
        // A zero count means no row exists for this fid yet, so the values are inserted as a new
        // row.
        if (update <= 0) {
            sQLiteDatabase.insertWithOnConflict(table, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // This key is separate from enquete_result_updated_at, so the freshness of questions and
        // of results is tracked independently.
        sightDao.saveTimestamp(fellowshipEnqueteResponse.getUpdatedAt(), fid, "enquete_question_updated_at");
        return Boolean.TRUE;
    }
}
