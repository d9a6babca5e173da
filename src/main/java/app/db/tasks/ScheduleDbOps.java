/*
 * Static entry points that read and write schedules in the app.db database obtained from
 * DatabaseHelper. Each method passes the helper and its passphrase to a_2.p and runs its work on
 * the returned database. It calls setTransactionSuccessful only after that work returns, and calls
 * endTransaction in a finally block. When DatabaseHelper.getInstance yields null nothing runs, and
 * the two readers return null.
 */
package app.db.tasks;

import android.content.ContentValues;
import android.content.Context;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.ScheduleDao;

import app.dao.BaseDao;

import app.message.DatabaseHelper;
import app.message.TransactionCallback;

import app.model.ListingModel;
import app.model.ListingModel.Schedule;
import app.model.MarketListingModels.CachedSchedule;

import android.support.v4.media.session.a_2;

import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Operations class for schedule data fetching and storing
 */
public final class ScheduleDbOps {
    /**
     * Returns the first t_schedule row with this sid and a non-null character, decoded by
     * ScheduleDao.readCachedSchedule, or null when no row matches.
     */
    public static CachedSchedule getCharacterSchedule(final String sessionId) {
        Context context = SightApplication.instance.getApplicationContext();
        TransactionCallback task = new TransactionCallback() {
            @Override
            public Object execute(SQLiteDatabase db) {
                ScheduleDao dao = new ScheduleDao(db);
                
                Cursor cursor = db.query("t_schedule", null, "sid = ? AND character IS NOT NULL", new String[]{sessionId}, null, null, null, null);
                try {
                    // Only the first matching row is read, and the cursor is closed in finally
                    // before the decoded value or null leaves the callback.
                    if (cursor.moveToFirst()) {
                        return dao.readCachedSchedule(cursor);
                    }
                } finally {
                    cursor.close();
                }
                return null;
            }
        };

        DatabaseHelper helper = DatabaseHelper.getInstance(context, "app.db");
        CachedSchedule result = null;
        if (helper != null) {
            SQLiteDatabase removeOldRowsresult = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                result = (CachedSchedule) task.execute(removeOldRowsresult);
                // Reached only when execute returns without throwing. An exception skips this
                // line, so endTransaction ends the transaction without it being marked successful.
                removeOldRowsresult.setTransactionSuccessful();
            } finally {
                removeOldRowsresult.endTransaction();
            }
        }

        return result;
    }

    /**
     * Looks up one schedule by sid through ScheduleDao.findBySid, returning null when the helper
     * is unavailable.
     */
    public static Schedule getSchedule(final String sessionId) {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        TransactionCallback task = new TransactionCallback() {
            @Override
            public Object execute(SQLiteDatabase db) {
                ScheduleDao scheduleDao = new ScheduleDao(db);
                return scheduleDao.findBySid(sessionId);
            }
        };

        DatabaseHelper helper = DatabaseHelper.getInstance(applicationContext, "app.db");
        if (helper != null) {
            SQLiteDatabase res = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                Schedule return_ = (Schedule) task.execute(res);
                res.setTransactionSuccessful();
                // The return value is computed before finally runs, so endTransaction still
                // follows setTransactionSuccessful on this path.
                return return_;
            } finally {
                res.endTransaction();
            }
        }

        return null;
    }

    /**
     * Stores one ListingModel through ScheduleDao.saveScheduleRecord. An exception from saving
     * propagates after endTransaction has run.
     */
    public static void saveSchedule(final ListingModel schedule) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseHelper helper = DatabaseHelper.getInstance(context, "app.db");
        Boolean result = false;
        if (helper != null) {
            SQLiteDatabase insertTransactionSuccessful = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                ScheduleDao scheduleDao = new ScheduleDao(insertTransactionSuccessful);
                scheduleDao.saveScheduleRecord(schedule);
                insertTransactionSuccessful.setTransactionSuccessful();
                result = Boolean.TRUE;
            } finally {
                insertTransactionSuccessful.endTransaction();
            }
        }
        // Stays false when the database could not be opened, so the unboxing cannot fail
        result.booleanValue();
    }

    /**
     * Writes cached schedules with multi-row INSERT OR REPLACE statements, splitting the list into
     * chunks so each statement stays within BaseDao.maxVariables bound arguments.
     */
    public static void insertSchedules(final List<CachedSchedule> list) {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        final TransactionCallback task = new TransactionCallback() {
            @Override
            public Object execute(SQLiteDatabase insertSchedules) {
                ScheduleDao scheduleDao = new ScheduleDao(insertSchedules);

                int argsPerRow = ScheduleDao.hoursPerDay;
                // Example: if maxVariables were 100 and argsPerRow 24, each statement would take 4
                // rows. Ten rows would then need ceil(10 / 4) = 3 statements, and the last would
                // hold 10 - 2 * 4 = 2 rows.
                int maxRowsPerInsert = BaseDao.maxVariables / argsPerRow;
                // With a positive chunk size, an empty list gives a count of 0, so the loop is
                // skipped and nothing is written.
                int insertStmtCount = (int) Math.ceil((double) list.size() / maxRowsPerInsert);

                for (int stmtIdx = 1; stmtIdx <= insertStmtCount; stmtIdx++) {
                    SQLiteStatement compiledInsertStmt = null;
                    try {
                        // Every statement except the last is full, and the last takes the rows
                        // that remain.
                        int rowsInCurrentStmt = (stmtIdx == insertStmtCount) ? (list.size() - (stmtIdx - 1) * maxRowsPerInsert) : maxRowsPerInsert;

                        StringBuilder insertSql = new StringBuilder();
                        insertSql.append("INSERT OR REPLACE INTO t_schedule(sid, parentSid, cid, title, startTime, endTime, category, rid, comment, closed, canceled, updatedAt, modifiedAt, deletedAt, censoredAt, titleCensoredAt, commentCensoredAt, scheduleDeletedAt, character, joinStatus, repetition, pushStatus, repeatInfo, lastViewed)VALUES ");

                        // Each row fragment has 24 placeholders, one per listed column, and four
                        // of those sit inside subselects. The subselects copy parentSid,
                        // pushStatus, repeatInfo and lastViewed from the existing row with the
                        // bound sid, so the replacement keeps them. They yield NULL when no such
                        // row exists.
                        String singleRowSql = "(?, (SELECT parentSid FROM t_schedule WHERE sid = ?), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,(SELECT pushStatus FROM t_schedule WHERE sid = ?), (SELECT repeatInfo FROM t_schedule WHERE sid = ?), (SELECT lastViewed FROM t_schedule WHERE sid = ?))";
                        insertSql.append(singleRowSql);
                        for (int i = 1; i < rowsInCurrentStmt; i++) {
                            insertSql.append(", ").append(singleRowSql);
                        }

                        compiledInsertStmt = scheduleDao.database.compileStatement(insertSql.toString());

                        int startIdx = (stmtIdx - 1) * maxRowsPerInsert;
                        int endIdx = startIdx + rowsInCurrentStmt;
                        for (int rowIdx = startIdx; rowIdx < endIdx; rowIdx++) {
                            CachedSchedule row = list.get(rowIdx);
                            // Offsets restart at 0 for each statement. For example, rowIdx 5 in a
                            // chunk starting at 4 binds from offset 1 * argsPerRow, so argsPerRow
                            // has to equal the fragment's placeholder count.
                            int bindOffset = (rowIdx - startIdx) * argsPerRow;
                            scheduleDao.bindScheduleArgs(row, compiledInsertStmt, bindOffset);
                        }

                        compiledInsertStmt.executeInsert();
                    } catch (Throwable e) {
                        // A failed chunk is skipped; the remaining chunks are still written
                    } finally {
                        // The statement is closed whether or not the chunk succeeded, and it stays
                        // null if building or compiling threw before the assignment.
                        if (compiledInsertStmt != null) {
                            compiledInsertStmt.close();
                        }
                    }
                }
                // Returns TRUE regardless of skipped chunks, so the outer code marks the
                // transaction successful.
                return Boolean.TRUE;
            }
        };
        DatabaseHelper helper = DatabaseHelper.getInstance(applicationContext, "app.db");
        if (helper != null) {
            SQLiteDatabase databaseOrNull = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                task.execute(databaseOrNull);
                databaseOrNull.setTransactionSuccessful();
            } finally {
                databaseOrNull.endTransaction();
            }
        }
    }

    /**
     * Marks each requested schedule canceled and non-repeating and stores the item's own sid as
     * its parentSid. It issues one UPDATE per item, all in one transaction.
     */
    public static void cancelRepeatedChildren(final ListingModel.CancelRequest request) {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        TransactionCallback task = new TransactionCallback() {
            @Override
            public Object execute(SQLiteDatabase db) {
                ScheduleDao scheduleDao = new ScheduleDao(db);

                for (ListingModel.CancelItem item : request.items) {
                    ContentValues values = new ContentValues();
                    values.put("parentSid", item.sid);
                    values.put("canceled", true);
                    values.put("repetition", false);
                    // Rows are matched by sid, and the update count is ignored, so an item with no
                    // stored row changes nothing and raises no error.
                    scheduleDao.database.update("t_schedule", values, "sid = ?", new String[]{String.valueOf(item.sid)});
                }

                return null;
            }
        };

        DatabaseHelper helper = DatabaseHelper.getInstance(applicationContext, "app.db");
        if (helper != null) {
            SQLiteDatabase databaseOrNull = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                task.execute(databaseOrNull);
                databaseOrNull.setTransactionSuccessful();
            } finally {
                databaseOrNull.endTransaction();
            }
        }
    }
}
