/*
 * Writes a listing row's fields plus its market id into a prepared statement through bindListing,
 * filling eight consecutive parameters.
 */
package com.quanefen.sight.db.dao.app;

import app.model.ListingModels;
import dao.BaseDao;

import net.sqlcipher.database.SQLiteStatement;

public final class ListingDao extends BaseDao {
    public static final Integer VERSION = Integer.valueOf(8);

    /**
     * The offset i is added to each 1-based index, so i = 0 fills parameters 1 to 8 and i = 8
     * fills 9 to 16, letting one statement hold several rows.
     */
    public static void bindListing(String marketId, ListingModels.ListingRow list, SQLiteStatement sQLiteStatement, int i) {
        sQLiteStatement.bindString(i + 1, marketId);
        sQLiteStatement.bindLong(i + 2, list.id);
        sQLiteStatement.bindLong(i + 3, list.subId);
        sQLiteStatement.bindLong(i + 4, list.kind);
        sQLiteStatement.bindString(i + 5, list.name);
        sQLiteStatement.bindLong(i + 6, list.flag);
        sQLiteStatement.bindString(i + 7, list.text);
        sQLiteStatement.bindLong(i + 8, list.value);
    }

    protected ListingDao() {
        super(null);
    }
}
