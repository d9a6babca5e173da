/*
 * Keeps the news notification language and category filter as a single row in
 * t_news_notification_settings, with the categories stored as JSON text.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;
import android.database.Cursor;

import dao.BaseDao;

import java.util.List;

import json.ConverterBuilder;
import json.ConverterFactoryConfig;

import app.model.LanguageFilter;

import net.sqlcipher.database.SQLiteDatabase;

public final class NewsNotificationSettingDao extends BaseDao {

    public final ConverterFactoryConfig gson = new ConverterBuilder().build();

    public NewsNotificationSettingDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Reads only the first row, and an empty table yields null. The finally block closes the
     * cursor on that early return as well as after decoding.
     */
    public final LanguageFilter loadSettings() {
        Cursor cursor = database.query("t_news_notification_settings", null, null, null, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            List<Integer> categories = (List<Integer>) gson.fromJson(cursor.getString(cursor.getColumnIndex("categories")), new NewsNotificationSettingDao$1().getType());
            return new LanguageFilter(
                    cursor.getString(cursor.getColumnIndex("language")),
                    categories);

        } finally {
            cursor.close();
        }
    }

    public final boolean saveSettings(LanguageFilter languageFilter) {
        // Every existing row is removed first so the table holds at most one row. If the insert
        // then fails, the method returns false and the table is left empty.
        database.delete("t_news_notification_settings", null, null);

        ContentValues values = new ContentValues();
        values.put("language", languageFilter.language);
        values.put("categories", gson.toJson(languageFilter.categories, new NewsNotificationSettingDao$2().getType()));

        long id = database.insert("t_news_notification_settings", null, values);

        if (id == -1) {
            return false;
        }

        return true;
    }

}
