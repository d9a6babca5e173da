/*
 * Reads notifications from the database in one of two shapes chosen by the constructor's mode.
 * Mode 0 loads news rows newest first, and mode 1 loads warnings joined with their pattern and
 * button-action string definitions. For mode 1 the constructor stores the join SQL in
 * warningQuery, and loadAll's warning branch runs that text. readNews and readWarning each turn
 * the cursor's current row into one model object.
 */
package com.quanefen.sight.db.dao.app;

import app.error.RecordEntry;
import app.error.StringPair;
import app.model.NewsNotification;
import ca.ConverterBuilder;
import dao.BaseDao;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class NotificationDao extends BaseDao {
    public static final int NEWS_MODE = 0;
    /**
     * 0 selects news; every other value takes the warning branch of loadAll.
     */
    public final int mode;
    // Holds the warning query in mode 1 and the converter in every other mode.
    public final Object warningQuery;

    public NotificationDao(int i, SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase);
        if (i == 1) {
            // The LEFT JOINs keep warnings that match no definition, leaving the Pattern and
            // Action columns null; a warning whose Pattern matches several WARNING_PATTERN
            // definitions appears once per match.
            this.warningQuery = "SELECT t1.*, t2.`Key` as PatternKey, t2.DefineName as PatternName, t2.DefineValue as PatternValue, t3.`Key` as ActionKey, t3.DefineName as ActionName, t3.DefineValue as ActionValue FROM SightWarning t1 LEFT JOIN SightAppStringDefine t2 ON t1.Pattern = t2.DefineValue AND t2.DefineName LIKE 'WARNING_PATTERN%' LEFT JOIN SightAppStringDefine t3 ON t1.ButtonAction = t3.`Key`";
        } else {
            this.warningQuery = new ConverterBuilder().build();
        }
        this.mode = i;
    }

    public static NewsNotification readNews(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("category");
        String string = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex("url");
        return new NewsNotification(cursor.getLong(cursor.getColumnIndex("createdAt")), string, cursor.getString(columnIndex), cursor.getLong(cursor.getColumnIndex("dialogDisplayTime")), cursor.getString(cursor.getColumnIndex("title")));
    }

    /**
     * Builds a warning from one row of the join. The action pair is null when ActionKey is null,
     * that is, when no definition matched ButtonAction. The pattern pair is always built and may
     * hold null strings.
     */
    public static RecordEntry readWarning(Cursor cursor) {
        StringPair stringPair;
        if (cursor.isNull(cursor.getColumnIndex("ActionKey"))) {
            stringPair = null;
        } else {
            cursor.getInt(cursor.getColumnIndex("ActionKey"));
            stringPair = new StringPair(cursor.getString(cursor.getColumnIndex("ActionName")), cursor.getString(cursor.getColumnIndex("ActionValue")));
        }
        int columnIndex = cursor.getColumnIndex("Key");
        int i = cursor.getInt(columnIndex);
        cursor.getInt(cursor.getColumnIndex("PatternKey"));
        columnIndex = cursor.getColumnIndex("PatternName");
        return new RecordEntry(i, new StringPair(cursor.getString(columnIndex), cursor.getString(cursor.getColumnIndex("PatternValue"))), cursor.getString(cursor.getColumnIndex("Icon")), cursor.getString(cursor.getColumnIndex("Image")), cursor.getString(cursor.getColumnIndex("MessageMain")), cursor.getString(cursor.getColumnIndex("MessageSub")), stringPair);
    }

    public final List loadAll() {
        switch (this.mode) {
            case NEWS_MODE: {
                // createdAt DESC puts the newest notifications first.
                Cursor query = this.database.query("t_news_notifications", null, null, null, null, null, "createdAt DESC");
                ArrayList arrayList = new ArrayList();
                try {
                    while (query.moveToNext()) {
                        arrayList.add(NotificationDao.readNews(query));
                    }
                } finally {
                    query.close();
                }
                return arrayList;
            }
            default: {
                // The cast holds in mode 1, where the constructor stored the SQL text in
                // warningQuery.
                Cursor rawQuery = this.database.rawQuery((String) this.warningQuery, null);
                ArrayList arrayList2 = new ArrayList();
                try {
                    while (rawQuery.moveToNext()) {
                        arrayList2.add(NotificationDao.readWarning(rawQuery));
                    }
                } finally {
                    rawQuery.close();
                }
                return arrayList2;
            }
        }
    }
}
