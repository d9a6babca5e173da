package app.db.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.media.session.a_2;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.CreateTimeComparator;
import com.quanefen.sight.db.dao.app.RetainerTableDao;

import app.activity.SightDataCache;
import app.dao.BaseDao;
import app.data.MarketEntry;
import app.message.DatabaseHelper;
import app.message.TransactionCallback;
import app.model.RetainerModels;

import java.util.Collections;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class RetainerDao {

    /**
     * Returns the enabled retainer with this id. It returns null when no enabled row matches,
     * including when the id exists only with another status, and also when app.db cannot be
     * opened.
     */
    public static RetainerModels.Retainer2 getRetainer(String retainerId) {
        Context context = SightApplication.instance.getApplicationContext();
        var query = new TransactionCallback() {
            @Override
            public RetainerModels.Retainer2 execute(SQLiteDatabase db) {
                RetainerModels.Retainer2 entity = null;
                // Status is bound as the string form of the index looked up for
                // "RETAINER_STATUS_ENABLE", so stored status values must use that same numbering
                // to match.
                Cursor cursor = db.query("t_retainer", null,
                        "status = ? and retainerId = ?",
                        new String[]{
                                String.valueOf(SightDataCache.INSTANCE.getIndex("RETAINER_STATUS_ENABLE")),
                                retainerId
                        }, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        entity = RetainerTableDao.readRetainer(cursor);
                    }
                } finally {
                    cursor.close();
                }
                return entity;
            }
        };
        DatabaseHelper helper = DatabaseHelper.open(context, "app.db");
        if (helper == null) {
            return null;
        }
        // setTransactionSuccessful is reached only if execute returns normally; if it throws,
        // endTransaction still runs in finally without it, which rolls back the work before the
        // exception propagates.
        SQLiteDatabase database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        RetainerModels.Retainer2 result;
        try {
            result = query.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Returns enabled retainers in cursor order. The list is empty when none match, and the result
     * is null only when app.db cannot be opened.
     */
    public static List<RetainerModels.Retainer2> getEnabledRetainers() {
        Context context = SightApplication.instance.getApplicationContext();
        RetainerListQuery query = new RetainerListQuery();
        DatabaseHelper helper = DatabaseHelper.open(context, "app.db");
        if (helper == null) {
            return null;
        }
        SQLiteDatabase database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        List<RetainerModels.Retainer2> result;
        try {
            result = query.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Replaces the whole content of t_retainer with the given list inside a single transaction.
     */
    public static void saveRetainers(List<RetainerModels.Retainer2> retainers) {
        Context context = SightApplication.instance.getApplicationContext();
        var save = new TransactionCallback() {
            @Override
            public Boolean execute(SQLiteDatabase db) {
                // The delete shares the transaction with the inserts, so if any insert block
                // throws, the wrapper skips setTransactionSuccessful and the cleared rows are
                // restored.
                db.delete("t_retainer", null, null);
                // Sorts the caller's own list in place, so the caller sees the new order after
                // this returns.
                Collections.sort(retainers, new CreateTimeComparator());
                // rows per statement, limited by the number of SQL variables
                int MAX_VAR = BaseDao.MAX_SQL_VARIABLE_NUMBER / RetainerTableDao.COLUMN_COUNT;
                // The block count is the ceiling of size over rows per statement. For example,
                // with 100 rows per statement and 250 retainers, maxBlock is 3, covering indexes
                // [0,100), [100,200) and [200,250). An empty list gives 0 blocks and leaves the
                // table empty.
                int maxBlock = (int) Math.ceil((double) retainers.size() / MAX_VAR);
                for (int i = 1; i <= maxBlock; i++) {
                    int startIndex = (i - 1) * MAX_VAR;
                    // On the last block this works out to retainers.size(). In the example, the
                    // third block ends at 200 + (250 − 2·100) = 250, while the other blocks end at
                    // i·MAX_VAR.
                    int endIndex = i == maxBlock ? startIndex + (retainers.size() - (i - 1) * MAX_VAR) : i * MAX_VAR;
                    SQLiteStatement statement = null;
                    try {
                        StringBuilder builder = new StringBuilder();
                        builder.append("INSERT OR REPLACE INTO t_retainer(retainerId, retainerName, status, isRename, createUnixTime, soldPrice, totalExhibitionPrice) VALUES (?,?,?,?,?,?,?)");
                        // The base string already holds the first tuple, so the loop adds one
                        // fewer. A 50-row block ends up with 50 tuples of seven placeholders.
                        for (int k = 1; k < (endIndex - startIndex); k++) {
                            builder.append(", (?,?,?,?,?,?,?)");
                        }
                        statement = db.compileStatement(builder.toString());
                        for (int j = startIndex; j < endIndex; j++) {
                            RetainerModels.Retainer2 retainer = retainers.get(j);
                            // The bind offset steps by COLUMN_COUNT per row within the block. For
                            // example, the third row of a block (j − startIndex = 2) starts at
                            // 2·COLUMN_COUNT.
                            int index = (j - startIndex) * RetainerTableDao.COLUMN_COUNT;
                            RetainerTableDao.bindRetainer(retainer, statement, index);
                        }
                        statement.execute();
                    } finally {
                        // The statement is closed even when binding or execution throws, before
                        // the exception reaches the transaction wrapper.
                        if (statement != null) {
                            statement.close();
                        }
                    }
                }
                return true;
            }

        };
        DatabaseHelper helper = DatabaseHelper.open(context, "app.db");
        if (helper == null) {
            return;
        }
        SQLiteDatabase database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        try {
            save.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets listingCount on this retainer's selection row and never inserts a missing row. It
     * returns true only if at least one row changed, and false when no row matched or app.db could
     * not be opened.
     */
    public static boolean updateListingCount(int listingCount, String retainerId) {
        Context context = SightApplication.instance.getApplicationContext();
        var update = new TransactionCallback() {
            @Override
            public Boolean execute(SQLiteDatabase db) {
                ContentValues cv = new ContentValues();
                cv.put("listingCount", listingCount);
                int updates = db.update("t_market_listing_retainer_selection", cv, "retainerId = ?", new String[]{retainerId});
                return updates > 0;
            }
        };
        Boolean updated = null;
        DatabaseHelper helper = DatabaseHelper.open(context, "app.db");
        if (helper != null) {
            SQLiteDatabase database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
            try {
                updated = update.execute(database);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // updated stays null when the helper is null, and the null check turns that case into
        // false.
        return updated != null && updated;
    }

    /**
     * Writes pushStatus to this retainer's selection row. The update count is computed but not
     * returned, so callers cannot tell whether any row matched.
     */
    public static void updatePushStatus(String retainerId, boolean pushStatus) {
        Context context = SightApplication.instance.getApplicationContext();
        var update = new TransactionCallback() {
            @Override
            public Boolean execute(SQLiteDatabase db) {
                ContentValues cv = new ContentValues();
                cv.put("pushStatus", pushStatus);
                int updates = db.update("t_market_listing_retainer_selection", cv, "retainerId = ?", new String[]{retainerId});
                return updates > 0;
            }
        };
        Boolean updated = false;
        DatabaseHelper helper = DatabaseHelper.open(context, "app.db");
        if (helper != null) {
            SQLiteDatabase database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
            try {
                updated = update.execute(database);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // the result stays false when the database is missing, so the unboxing below cannot fail
        updated.booleanValue();
    }

    /**
     * Returns enabled retainers joined with their selection data through RetainerJoinQuery, or
     * null when app.db cannot be opened.
     */
    public static List<MarketEntry> getRetainersWithSelection() {
        Context context = SightApplication.instance.getApplicationContext();
        RetainerJoinQuery query = new RetainerJoinQuery();
        DatabaseHelper helper = DatabaseHelper.open(context, "app.db");
        if (helper == null) {
            return null;
        }
        SQLiteDatabase database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        List<MarketEntry> result;
        try {
            result = query.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

}
