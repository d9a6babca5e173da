/*
 * Defines the two tables behind favorite market items and a list of check times, and converts
 * FavoriteItem objects to and from rows. Callers create the tables with createTables, prepare
 * INSERT_FAVORITE_SQL as a statement, fill it with bindItem, and read rows back with fromCursor.
 * bindItem's nine parameters follow the column order of the insert.
 */
package com.quanefen.sight.db.dao.app;

import dao.BaseDao;

import app.model.FavoriteItem;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class FavoriteMarketItemDao extends BaseDao {

    /**
     * Must equal the number of columns listed in INSERT_FAVORITE_SQL and the number of values
     * bindItem binds, which is nine in each.
     */
    public final static Integer FAVORITE_COLUMN_COUNT = 9;
    public final static Integer CHECK_TIME_COLUMN_COUNT = 1;
    public final static String INSERT_FAVORITE_SQL = "INSERT OR REPLACE INTO t_favorite_market_item "
            + "(catalog_id, eorzeadb_item_id,icon, hq, watch_price, match_count, exhibition_count, created_at, notification) VALUES "
            + placeholders(FAVORITE_COLUMN_COUNT);

    public final static String INSERT_CHECK_TIMES_SQL = "INSERT OR REPLACE INTO t_market_item_check_times "
            + "(time) VALUES "
            + placeholders(CHECK_TIME_COLUMN_COUNT);

    public static void createTables(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE t_favorite_market_item (" +
                "catalog_id INTEGER NOT NULL ," +
                "eorzeadb_item_id TEXT ," +
                "icon TEXT ," +
                "hq INTEGER ," +
                "watch_price INTEGER ," +
                "match_count INTEGER ," +
                "exhibition_count INTEGER ," +
                "created_at BIGINT, " +
                "notification INTEGER " +
                ");");
        database.execSQL("CREATE TABLE t_market_item_check_times (" +
                "time INTEGER NOT NULL " +
                ");");
    }

    /**
     * A NULL notification column reads as false, and any stored value other than exactly 1 also
     * reads as false. This matches the 1 or 0 that bindItem writes.
     */
    public static FavoriteItem fromCursor(Cursor cursor) {
        Boolean notification = cursor.isNull(cursor.getColumnIndex("notification")) ?
                false :
                cursor.getInt(cursor.getColumnIndex("notification")) == 1;

        return new FavoriteItem(
                androidx.activity.b_2.j(cursor, "catalog_id"),
                cursor.getString(cursor.getColumnIndex("eorzeadb_item_id")),
                cursor.getString(cursor.getColumnIndex("icon")),
                androidx.activity.b_2.j(cursor, "hq"),
                androidx.activity.b_2.j(cursor, "watch_price"),
                androidx.activity.b_2.j(cursor, "match_count"),
                androidx.activity.b_2.j(cursor, "exhibition_count"),
                android.support.v4.media.session.a_2.h(cursor, "created_at"),
                notification
        );
    }

    /**
     * indexOffset shifts every parameter index so an item can be bound after earlier parameters:
     * with offset 0 it fills indexes 1 to 9, and with offset 9 it fills 10 to 18.
     */
    public static void bindItem(FavoriteItem item, SQLiteStatement statement, int indexOffset) {
        statement.bindLong(indexOffset + 1, item.catalogId);
        statement.bindString(indexOffset + 2, item.eorzeadbItemId);
        statement.bindString(indexOffset + 3, item.icon);
        statement.bindLong(indexOffset + 4, item.hq);
        statement.bindLong(indexOffset + 5, item.watchPrice);
        statement.bindLong(indexOffset + 6, item.matchCount);
        statement.bindLong(indexOffset + 7, item.exhibitionCount);
        statement.bindLong(indexOffset + 8, item.createdAt);
        statement.bindLong(indexOffset + 9, item.notification ? 1L : 0L);
    }

    /**
     * Passes no database to the base class; every member above is static and needs no instance.
     */
    protected FavoriteMarketItemDao() {
        super(null);
    }

}
