/*
 * Reads the Sight configuration tables and stores a single world status record. The type given to
 * the constructor decides which table loadAll reads and which element class fills the returned
 * list. loadWorldStatus and saveWorldStatus work on t_character_world regardless of type. Every
 * query opens a cursor, copies rows into new objects, and closes the cursor in a finally block
 * before returning.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import dao.BaseDao;

import app.error.AnalyticsEvent2;
import app.error.StringPairValue;
import app.error.StringTriple;
import app.error.TimeRange;

import java.util.ArrayList;
import java.util.List;

import app.model.ApiResponse;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import util001.framework.init.BA;

public final class SightTableDao extends BaseDao {

    /**
     * Fixed at construction: 2 selects SightDialog, 3 selects SightNotificationTimeframe, 4
     * selects SightSkin, and any other value selects SightWhiteList.
     */
    public final int type;

    public SightTableDao(int type, SQLiteDatabase database) {
        super(database);
        this.type = type;
    }

    /**
     * Static, so it needs no instance. It passes Key as an int followed by thirteen text columns
     * from the current row, and the argument order must match the AnalyticsEvent2 constructor.
     */
    public static AnalyticsEvent2 fromDialogCursor(Cursor cursor) {
        return new AnalyticsEvent2(
                cursor.getInt(cursor.getColumnIndex("Key")),
                cursor.getString(cursor.getColumnIndex("Pattern")),
                cursor.getString(cursor.getColumnIndex("Title")),
                cursor.getString(cursor.getColumnIndex("Image")),
                cursor.getString(cursor.getColumnIndex("MessageMain")),
                cursor.getString(cursor.getColumnIndex("MessageMainSkin")),
                cursor.getString(cursor.getColumnIndex("MessageMainAlign")),
                cursor.getString(cursor.getColumnIndex("MessageSub")),
                cursor.getString(cursor.getColumnIndex("MessageSubSkin")),
                cursor.getString(cursor.getColumnIndex("MessageSubAlign")),
                cursor.getString(cursor.getColumnIndex("ButtonMain")),
                cursor.getString(cursor.getColumnIndex("ButtonMainSkin")),
                cursor.getString(cursor.getColumnIndex("ButtonSub")),
                cursor.getString(cursor.getColumnIndex("ButtonSubSkin")));
    }

    public final ApiResponse loadWorldStatus() {
        // The eighth argument is the query's row limit, taken from BA.ZA. No selection or ordering
        // is given, so which row comes first is left to SQLite.
        Cursor cursor = database.query("t_character_world", null, null, null, null, null, null, BA.ZA);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            // getBagFlag becomes true only when the stored integer is exactly 1.
            ApiResponse info = new ApiResponse(
                    cursor.getInt(cursor.getColumnIndex("loginStatusCode")),
                    cursor.getInt(cursor.getColumnIndex("getBagFlag")) == 1,
                    cursor.getString(cursor.getColumnIndex("world")),
                    cursor.getString(cursor.getColumnIndex("currentWorld"))
            );

            return info;
        } finally {
            cursor.close();
        }
    }

    public final boolean saveWorldStatus(ApiResponse info) {
        // Clearing the table first keeps at most one status row, so loadWorldStatus reads the most
        // recently saved record.
        database.delete("t_character_world", null, null);

        ContentValues values = new ContentValues();
        values.put("loginStatusCode", info.loginStatusCode);
        values.put("getBagFlag", info.getBagFlag ? 1 : 0);
        values.put("world", info.world);
        values.put("currentWorld", info.currentWorld);

        long insertedId = database.insert("t_character_world", null, values);
        // insert returns the new row id, or -1 on failure, so only a positive id counts as
        // success.
        if (insertedId > 0) {
            return true;
        }

        return false;
    }

    // the type chosen at construction selects the table that is read
    public final List loadAll() {
        // Java matches case labels wherever they appear, so the default placed before cases 4 and
        // 3 still catches only values other than 2, 3 and 4. Each branch returns, so none falls
        // through. For example, new SightTableDao(SightDialogDao.TYPE, db).loadAll() takes case 2
        // and returns AnalyticsEvent2 items.
        switch(type) {
            case 2: {
                Cursor cursor = database.query("SightDialog", null, null, null, null, null, null);
                List<AnalyticsEvent2> dialogs = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        dialogs.add(fromDialogCursor(cursor));
                    }

                } finally {
                    cursor.close();
                }

                return dialogs;
            }

            default: {
                // For example, type 1 or 0 lands here and yields one StringPairValue per row,
                // built from the Pattern and Value columns.
                Cursor cursor = database.query("SightWhiteList", null, null, null, null, null, null);
                List<StringPairValue> list = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor.getColumnIndex("Key"));

                        list.add(new StringPairValue(
                            cursor.getString(cursor.getColumnIndex("Pattern")),
                            cursor.getString(cursor.getColumnIndex("Value"))
                        ));
                    }

                } finally {
                    cursor.close();
                }

                return list;
            }

            case 4: {
                // Only this branch orders its rows, by Key ascending; the other tables come back
                // in whatever order SQLite returns them.
                Cursor cursor = database.query("SightSkin", null, null, null, null, null, "Key ASC");
                List<StringTriple> skins = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        final int key = cursor.getInt(cursor.getColumnIndex("Key"));
                        final String param = cursor.getString(cursor.getColumnIndex("Param"));
                        final String name = cursor.getString(cursor.getColumnIndex("Name"));
                        final String lodestone = cursor.getString(cursor.getColumnIndex("Lodestone"));
                        skins.add(new StringTriple(key, param, name, lodestone));
                    }

                } finally {
                    cursor.close();
                }

                return skins;
            }

            case 3: {
                // Start and End are read as plain integers and passed to TimeRange unchanged.
                Cursor cursor = database.query("SightNotificationTimeframe", null, null, null, null, null, null);
                List<TimeRange> timeRanges = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        final int key = cursor.getInt(cursor.getColumnIndex("Key"));
                        final int param = cursor.getInt(cursor.getColumnIndex("Param"));
                        final int start = cursor.getInt(cursor.getColumnIndex("Start"));
                        final int end = cursor.getInt(cursor.getColumnIndex("End"));
                        timeRanges.add(new TimeRange(key, param, start, end));
                    }

                } finally {
                    cursor.close();
                }

                return timeRanges;
            }
        }
    }

}
