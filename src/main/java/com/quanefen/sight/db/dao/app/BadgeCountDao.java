/*
 * Keeps per-type notification badge counts and checks which badge ids have been recorded for a
 * type, reading and writing two tables in the database passed in.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;
import android.database.Cursor;

import dao.BaseDao;

public final class BadgeCountDao extends BaseDao {
    public static final Integer VERSION = Integer.valueOf(2);

    protected BadgeCountDao() {
        super(null);
    }

    public BadgeCountDao(net.sqlcipher.database.SQLiteDatabase database) {
        super(database);
    }

    /**
     * Returns the count of the first row matching the type, or 0 when no row exists for it.
     */
    public final int getBadgeCount(String str) {
        Cursor query = this.database.query("t_notification_badge_count", null, "type = ?", new String[]{str}, null, null, null);
        try {
            if (query.moveToNext()) {
                return query.getInt(query.getColumnIndex("count"));
            }
            return 0;
        } finally {
            query.close();
        }
    }

    public final boolean hasBadgeId(String str, String str2) {
        int i = 0;
        // count(*) always yields exactly one row, so the loop reads it once; the result is true
        // for one or more matching rows.
        Cursor rawQuery = this.database.rawQuery("SELECT count(*) AS count FROM t_notification_badge_ids WHERE type = ? AND id = ?", new String[]{str, str2});
        try {
            while (rawQuery.moveToNext()) {
                i = rawQuery.getInt(rawQuery.getColumnIndex("count"));
            }
        } finally {
            rawQuery.close();
        }
        return i > 0;
    }

    /**
     * Upserts in two steps: it updates the type's row first and, only if no row changed, inserts
     * with conflict algorithm 4, SQLite's IGNORE. Returns true when either step reports a write.
     */
    public final boolean setBadgeCount(int i, String str) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", str);
        contentValues.put("count", Integer.valueOf(i));
        int update = this.database.update("t_notification_badge_count", contentValues, "type = ?", new String[]{str});
        if (update > 0) {
            return true;
        }
        long insertWithOnConflict = this.database.insertWithOnConflict("t_notification_badge_count", null, contentValues, 4);
        return insertWithOnConflict != -1;
    }
}
