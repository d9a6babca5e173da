/*
 * Loads an entire app-data table from an encrypted SQLCipher database into a list of model
 * objects. The mode fixed at construction picks the table: mode 1 reads analytics events, mode 2
 * reads announcements, and any other mode reads schedule alarms. Every branch walks its cursor to
 * the end and closes it in a finally block, so a row that fails to read still releases the cursor.
 * Separately, recordUpdate stores the time a given type was updated.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import app.error.AnalyticsEvent;
import app.error.Announcement;
import app.error.ScheduleAlarm;
import dao.BaseDao;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class AppDataDao extends BaseDao {
    public static final int DEFAULT_MODE = 0;
    /**
     * Picks the table loadAll reads; values other than 1 and 2, including DEFAULT_MODE, fall
     * through to the alarm branch.
     */
    public final int mode;

    public AppDataDao(int i, SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase);
        this.mode = i;
    }

    /**
     * Maps the cursor's current row to an alarm, so the caller must already have moved the cursor
     * onto a row. Arguments reach the constructor as Key, Minutes, Tag, Selected, not in the order
     * the columns are read.
     */
    public static ScheduleAlarm readAlarm(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("Key");
        int i = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex("Tag");
        String string = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex("Minutes");
        int i2 = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex("SortOrder");
        cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex("Selected");
        // Selected counts as true only when stored as 1, so 0 or 2 both yield false.
        return new ScheduleAlarm(i, i2, string, cursor.getInt(columnIndex) == 1);
    }

    public final List loadAll() {
        switch (this.mode) {
            case 1: {
                Cursor query = this.database.query("SightAnalytics", null, null, null, null, null, null);
                ArrayList arrayList2 = new ArrayList();
                try {
                    while (query.moveToNext()) {
                        query.getInt(query.getColumnIndex("Key"));
                        String string = query.getString(query.getColumnIndex("Param02"));
                        int i = query.getInt(query.getColumnIndex("Value02"));
                        String string2 = query.getString(query.getColumnIndex("Param03"));
                        // Value01 to Value03 are read as integers while Value04 and Value05 are
                        // read as strings, matching how each is passed to the event.
                        arrayList2.add(new AnalyticsEvent(query.getString(query.getColumnIndex("Tag")), query.getString(query.getColumnIndex("Event")), query.getString(query.getColumnIndex("Param01")), query.getInt(query.getColumnIndex("Value01")), string, i, string2, query.getInt(query.getColumnIndex("Value03")), query.getString(query.getColumnIndex("Param04")), query.getString(query.getColumnIndex("Value04")), query.getString(query.getColumnIndex("Param05")), query.getString(query.getColumnIndex("Value05"))));
                    }
                } finally {
                    query.close();
                }
                return arrayList2;
            }
            case 2: {
                Cursor query = this.database.query("SightAnnounce", null, null, null, null, null, null);
                ArrayList arrayList3 = new ArrayList();
                try {
                    while (query.moveToNext()) {
                        int i = query.getInt(query.getColumnIndex("Key"));
                        String string = query.getString(query.getColumnIndex("Pattern"));
                        arrayList3.add(new Announcement(i, string, query.getString(query.getColumnIndex("Message"))));
                    }
                } finally {
                    query.close();
                }
                return arrayList3;
            }
            default: {
                // The list order comes from SortOrder ascending, applied by the query rather than
                // in Java.
                Cursor query = this.database.query("SightScheduleAlarm", null, null, null, null, null, "SortOrder ASC");
                ArrayList arrayList4 = new ArrayList();
                try {
                    while (query.moveToNext()) {
                        arrayList4.add(AppDataDao.readAlarm(query));
                    }
                } finally {
                    query.close();
                }
                return arrayList4;
            }
        }
    }

    public final boolean recordUpdate(long j, String str) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", str);
        contentValues.put("updated", Long.valueOf(j));
        // Conflict algorithm 5 is SQLite's REPLACE, so a row clashing with an existing one on a
        // unique key is deleted and reinserted; false is returned only when the insert reports -1.
        long insertWithOnConflict = this.database.insertWithOnConflict("t_update", null, contentValues, 5);
        if (insertWithOnConflict == -1) {
            return false;
        }
        return true;
    }
}
