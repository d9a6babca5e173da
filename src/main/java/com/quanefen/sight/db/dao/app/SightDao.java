/*
 * Reads app reference data and per-fellowship timestamps from the database. The mode fixed at
 * construction decides which table listForMode reads and which element type it returns; the
 * constructor without a mode reads it from AppConfig. readJobClass and readSightMessage each turn
 * one cursor row into an object, and mode 5 uses readSightMessage for its joined message query.
 * getTimestamps and saveTimestamp share t_fellowship_timestamp, whose rows are addressed by fid
 * and type.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import androidx.activity.b_2;

import app.model3.ClassJobInfo;
import app.model3.NamedValue;
import com.quanefen.sight.common.util.SettingUtil;
import com.quanefen.sight.common.util.AppConfig;
import app.error.ApiError;
import app.error.LabeledEntry;
import app.error.ReportCategory;
import app.error.Stamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lodestone.CharacterRecord;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import persistence.BaseDao;

public final class SightDao extends BaseDao {

    public static final int MODE_DEFAULT   = 0;
    public static final int MODE_UNSET     = 0;

    /**
     * Only 1, 5 and 6 pick their own tables in listForMode, and every other value, including 0,
     * reads SightStamp.
     */
    public final int mode;

    /**
     * The role part is built only when RoleKey is not NULL. Otherwise the ClassJobInfo gets a null
     * NamedValue.
     */
    public static ClassJobInfo readJobClass(Cursor cursor) {
        NamedValue namedValue = null;
        if (!cursor.isNull(cursor.getColumnIndex("RoleKey"))) {
            Integer roleKey = b_2.j(cursor, "RoleKey");
            String roleBgColor = cursor.getString(cursor.getColumnIndex("RoleBgColor"));
            // the text colour is read but not kept
            cursor.getString(cursor.getColumnIndex("RoleTextColor"));
            namedValue = new NamedValue(roleBgColor, roleKey);
        }
        Integer intValue = b_2.j(cursor, "Key");
        String label = cursor.getString(cursor.getColumnIndex("Label"));
        Integer mainclassValue = b_2.j(cursor, "MainClass");
        // Name and abbreviation come from columns whose suffix is the current app language, so the
        // result follows the language setting. Every language that setting can return needs
        // matching Name_ and Abbreviation_ columns.
        String name = cursor.getString(cursor.getColumnIndex("Name_".concat(SettingUtil.getAppLanguage())));
        String abbreviation = cursor.getString(cursor.getColumnIndex("Abbreviation_".concat(SettingUtil.getAppLanguage())));
        String fontIcon = cursor.getString(cursor.getColumnIndex("SightFontIcon"));
        String sightImage = cursor.getString(cursor.getColumnIndex("SightImage"));
        Integer sightDetailX = b_2.j(cursor, "SightDetailX");
        Integer sightDetailY = b_2.j(cursor, "SightDetailY");
        Integer sightScheduleX = b_2.j(cursor, "SightScheduleX");
        Integer sightScheduleY = b_2.j(cursor, "SightScheduleY");
        ClassJobInfo classJobInfo = new ClassJobInfo(intValue, label, mainclassValue, namedValue, name, abbreviation, fontIcon, sightImage, sightDetailX, sightDetailY, sightScheduleX, sightScheduleY);
        return classJobInfo;
    }

    /**
     * Expects a row of the mode 5 join. The ApiError is built only when ErrorKey is not NULL,
     * which happens when the LEFT JOIN found a matching SightAppErrorDefine row; otherwise it is
     * null.
     */
    public static LabeledEntry readSightMessage(Cursor cursor) {
        ApiError apiError = null;
        if (!cursor.isNull(cursor.getColumnIndex("ErrorKey"))) {
            cursor.getInt(cursor.getColumnIndex("ErrorKey"));
            String errorName = cursor.getString(cursor.getColumnIndex("ErrorName"));
            int errorValue = cursor.getInt(cursor.getColumnIndex("ErrorValue"));
            String errorPattern = cursor.getString(cursor.getColumnIndex("ErrorPattern"));
            apiError = new ApiError(errorName, errorValue, errorPattern);
        }
        cursor.getInt(cursor.getColumnIndex("Key"));
        String tag = cursor.getString(cursor.getColumnIndex("Tag"));
        String pattern = cursor.getString(cursor.getColumnIndex("Pattern"));
        int message = cursor.getInt(cursor.getColumnIndex("Message"));
        return new LabeledEntry(apiError, tag, pattern, message);
    }

    public SightDao(int mode, net.sqlcipher.database.SQLiteDatabase db) {
        super(db);
        this.mode = mode;
    }

    public SightDao(net.sqlcipher.database.SQLiteDatabase db) {
        super(db);
        // The mode comes from the MARKET_CATALOG_DATA_CACHE config entry, so the table read
        // depends on that setting at construction.
        this.mode = AppConfig.INSTANCE.getInt("MARKET_CATALOG_DATA_CACHE");
    }

    // The table that is read depends on the mode given at construction
    public List listForMode() {
        // Each branch owns its cursor and closes it in finally, so returning from inside the try
        // still releases it. The list holds CharacterRecord, LabeledEntry, ReportCategory or Stamp
        // elements depending on the branch.
        switch (mode) {
            case 1: {
                // Each news row becomes a CharacterRecord with its language and its queried,
                // updated and viewed times.
                android.database.Cursor cursor = this.database.query("t_lodestone_news", null, null, null, null, null, null);
                ArrayList list = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        String language = cursor.getString(cursor.getColumnIndex("language"));
                        long queriedAt = cursor.getLong(cursor.getColumnIndex("queriedAt"));
                        long updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"));
                        long viewedAt = cursor.getLong(cursor.getColumnIndex("viewedAt"));
                        list.add(new CharacterRecord(queriedAt, updatedAt, viewedAt, language));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
            case 5: {
                // The LEFT JOIN keeps every SightMessage row. Rows whose ErrorCode matches a
                // DefineValue gain the Error columns, and the rest get NULLs there, which
                // readSightMessage detects through ErrorKey.
                Cursor cursor = this.database.rawQuery("SELECT t1.*, t2.Key as ErrorKey, t2.DefineName as ErrorName, t2.DefineValue as ErrorValue, t2.Pattern as ErrorPattern FROM SightMessage t1 LEFT JOIN SightAppErrorDefine t2 ON t1.ErrorCode = t2.DefineValue AND ErrorValue != \"\"", null);
                ArrayList list = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        list.add(readSightMessage(cursor));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
            case 6: {
                android.database.Cursor cursor = this.database.query("SightReportCategory", null, null, null, null, null, null);
                ArrayList list = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        int key = cursor.getInt(cursor.getColumnIndex("Key"));
                        String tag = cursor.getString(cursor.getColumnIndex("Tag"));
                        int displayOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"));
                        list.add(new ReportCategory(key, tag, displayOrder));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
            default: {
                // Rows with a negative DisplayOrder are left out, and the rest come back sorted by
                // DisplayOrder ascending.
                android.database.Cursor cursor = this.database.query("SightStamp", null, "DisplayOrder >= 0", null, null, null, "DisplayOrder ASC");
                ArrayList list = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        int key = cursor.getInt(cursor.getColumnIndex("Key"));
                        String image = cursor.getString(cursor.getColumnIndex("Image"));
                        cursor.getInt(cursor.getColumnIndex("Category"));
                        int displayOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"));
                        list.add(new Stamp(key, displayOrder, image));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Maps each type to its timestamp for the given fid, and an unknown fid gives an empty map. If
     * one type occurs in several rows, the last row read wins.
     */
    public HashMap getTimestamps(String fid) {
        android.database.Cursor cursor = this.database.query("t_fellowship_timestamp", null, "fid = ?", new String[]{fid}, null, null, null);
        HashMap hashMap = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                hashMap.put(cursor.getString(cursor.getColumnIndex("type")), cursor.getLong(cursor.getColumnIndex("timestamp")));
            }
            return hashMap;
        } finally {
            cursor.close();
        }
    }

    /**
     * Tries an UPDATE of the fid and type row first and returns true if any row changed. Only when
     * none did does it insert a new row.
     */
    public boolean saveTimestamp(long timestamp, String fid, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("fid", fid);
        contentValues.put("type", type);
        contentValues.put("timestamp", Long.valueOf(timestamp));
        String[] whereArgs = new String[]{fid, type};
        SQLiteDatabase db = this.database;
        int updated = db.update("t_fellowship_timestamp", contentValues, "fid = ? and type = ? ", whereArgs);
        if (updated > 0) {
            return true;
        }
        // insertWithOnConflict returns -1 when no row was inserted, which becomes false. Any other
        // row id counts as success.
        long rowId = db.insertWithOnConflict("t_fellowship_timestamp", null, contentValues, 4);
        if (rowId == -1L) {
            return false;
        }
        return true;
    }

}
