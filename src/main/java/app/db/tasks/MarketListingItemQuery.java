/*
 * Returns the item ids stored for one catalogId in t_market_listing_expiry after first pruning
 * every row older than an age limit derived from SightDao's mode field.
 */
package app.db.tasks;

import android.database.Cursor;

import com.quanefen.sight.db.dao.app.SightDao;

import app.message.TransactionCallback;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class MarketListingItemQuery implements TransactionCallback {
    public final Integer catalogId;

    public MarketListingItemQuery(Integer catalogId) {
        this.catalogId = catalogId;
    }

    @Override
    public Object execute(SQLiteDatabase sQLiteDatabase) {
        // Only the DAO's mode field is used, to derive the expiry cutoff.
        SightDao sightDao = new SightDao(sQLiteDatabase);
        String table = "t_market_listing_expiry";
        // drop expired entries before reading
        sQLiteDatabase.delete(table, "createdAt < ?", new String[]{String.valueOf(System.currentTimeMillis() - (sightDao.mode * 1000))});
        Cursor query = sQLiteDatabase.query(table, null, "catalogId = ?", new String[]{String.valueOf(this.catalogId)}, null, null, null);
        ArrayList itemIds = new ArrayList();
        try {
            while (query.moveToNext()) {
                // No orderBy is passed, so ids come back in whatever order SQLite returns them.
                // When nothing matches, the list is empty rather than null.
                itemIds.add(query.getString(query.getColumnIndex("itemId")));
            }
        } finally {
            query.close();
        }
        return itemIds;
    }
}
