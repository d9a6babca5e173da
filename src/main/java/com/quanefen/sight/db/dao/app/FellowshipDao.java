/*
 * Maps rows of t_fellowship to and from FellowshipInfo objects over a SQLCipher database.
 * readFellowship builds one object from the cursor's current row, looking up each column by name.
 * bindFellowship writes one object into twelve consecutive statement parameters. insertAll groups
 * a list into multi-row INSERT OR REPLACE statements and calls bindFellowship with a per-row
 * offset, so the column order in insertSql and the bind order must match. queryFids lists the
 * stored fids.
 */
package com.quanefen.sight.db.dao.app;

import java.util.ArrayList;
import java.util.List;

import app.model.FellowshipInfo;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;
import persistence.BaseDao;

public final class FellowshipDao extends BaseDao {

    /**
     * Equals the number of columns named in insertSql, and insertAll uses it as the number of
     * parameters in one row's group.
     */
    public static final Integer rowsPerStatement = 12;
    /**
     * Ends with a single row's parameter group, and insertAll appends further groups to it. Rows
     * that conflict on a unique constraint are replaced rather than kept.
     */
    public static final String insertSql
            = "INSERT OR REPLACE INTO t_fellowship (fid, name, main_activity, sub_activity1, sub_activity2, enquete_started_at, enquete_answer_period, enquete_answered_at, bbs_last_updated_at, bbs_last_updated_character_name, hierarchy, updated_at) VALUES "
            + BaseDao.placeholders(rowsPerStatement);
    
    public static FellowshipInfo readFellowship(Cursor cursor) {
        return new FellowshipInfo(cursor.getString(cursor.getColumnIndex("fid")), cursor.getString(cursor.getColumnIndex("name")), cursor.getInt(cursor.getColumnIndex("main_activity")), cursor.getInt(cursor.getColumnIndex("sub_activity1")), cursor.getInt(cursor.getColumnIndex("sub_activity2")), cursor.getLong(cursor.getColumnIndex("enquete_started_at")), cursor.getLong(cursor.getColumnIndex("enquete_answer_period")), cursor.getLong(cursor.getColumnIndex("enquete_answered_at")), cursor.getLong(cursor.getColumnIndex("bbs_last_updated_at")), cursor.getString(cursor.getColumnIndex("bbs_last_updated_character_name")), cursor.getInt(cursor.getColumnIndex("hierarchy")), cursor.getLong(cursor.getColumnIndex("updated_at")));
    }
    
    /**
     * Bind indexes are 1-based, so the row at position n of a batch is passed offset n*12 and
     * fills parameters n*12+1 through n*12+12. For the second row that is 13 to 24.
     */
    public static void bindFellowship(FellowshipInfo fellowshipInfo, SQLiteStatement statement, int offset) {
        statement.bindString(offset + 1, fellowshipInfo.fid);
        statement.bindString(offset + 2, fellowshipInfo.name);
        statement.bindLong(offset + 3, fellowshipInfo.mainActivity);
        statement.bindLong(offset + 4, fellowshipInfo.subActivity1);
        statement.bindLong(offset + 5, fellowshipInfo.subActivity2);
        statement.bindLong(offset + 6, fellowshipInfo.enqueteStartedAt);
        statement.bindLong(offset + 7, fellowshipInfo.enqueteAnswerPeriod);
        statement.bindLong(offset + 8, fellowshipInfo.enqueteAnsweredAt);
        statement.bindLong(offset + 9, fellowshipInfo.bbsLastUpdatedAt);
        statement.bindString(offset + 10, fellowshipInfo.bbsLastUpdatedCharacterName);
        statement.bindLong(offset + 11, fellowshipInfo.hierarchy);
        statement.bindLong(offset + 12, fellowshipInfo.updatedAt);
    }
    
    /**
     * Reads only the fid column of every row, with no ordering, and closes the cursor in finally
     * even if reading throws.
     */
    public final ArrayList queryFids() {
        android.database.Cursor cursor = database.query("t_fellowship", new String[]{"fid"}, null, null, null, null, null);
        ArrayList list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("fid")));
            }
            return list;
        } finally {
            cursor.close();
        }
    }
    
    public final void insertAll(List<FellowshipInfo> list) {
        Integer columns = rowsPerStatement;
        SQLiteStatement statement = null;
        try {
            // Rows are inserted in batches so that one statement stays within the bind variable limit
            int rowsPerBatch = BaseDao.maxVariables.intValue() / columns.intValue();
            // For example, with rowsPerBatch of 10 and 25 items, batchCount is ceil(2.5) = 3. An
            // empty list gives 0 batches, so nothing is compiled or executed.
            int batchCount = (int) Math.ceil((double) list.size() / rowsPerBatch);
            for (int batch = 1; batch <= batchCount; batch++) {
                int rowCount = rowsPerBatch;
                // Only the last batch can be short: in the example it holds 25 - 2*10 = 5 rows.
                if (batch == batchCount) {
                    rowCount = list.size() - (batch - 1) * rowsPerBatch;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(insertSql);
                // insertSql already carries one group, so the loop adds rowCount - 1 more, giving
                // exactly rowCount groups.
                for (int i = 1; i < rowCount; i++) {
                    builder.append(", " + BaseDao.placeholders(columns.intValue()));
                }
                // The previous batch's statement is closed before a new one is compiled. The
                // finally block closes the last one, including when a bind or insert throws.
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
                statement = database.compileStatement(builder.toString());
                // start and end select this batch's slice of the list, and offset restarts at zero
                // within each statement.
                int start = (batch - 1) * rowsPerBatch;
                int end = rowCount + start;
                for (int j = start; j < end; j++) {
                    int offset = (j - start) * columns.intValue();
                    bindFellowship(list.get(j), statement, offset);
                }
                statement.executeInsert();
            }
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }
    
    public FellowshipDao(SQLiteDatabase database) {
        super(database);
    }
}
