/*
 * Defines and maps the two retainer tables. createTables builds t_retainer and the market-listing
 * selection table, and readRetainer and readSelection turn cursor rows into retainer and
 * market-entry models. bindRetainer fills a prepared statement from a retainer. Both tables key on
 * retainerId, so each retainer has at most one row in each.
 */
package com.quanefen.sight.db.dao.app;

import android.support.v4.media.session.a_2;
import androidx.activity.b_2;
import app.activity.SightDataCache;
import app.data.MarketEntry;
import app.model.RetainerModels;
import app.model3.IdLabel;
import dao.BaseDao;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class RetainerDao extends BaseDao {
    public static final Integer VERSION = Integer.valueOf(7);

    public static void createTables(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE t_retainer(retainerId     TEXT PRIMARY KEY NOT NULL,retainerName   TEXT NOT NULL,status         INTEGER NOT NULL,isRename       BOOLEAN NOT NULL,createUnixTime BIGINT NOT NULL,soldPrice      BIGINT NOT NULL,totalExhibitionPrice BIGINT NOT NULL);");
        // Only expiryDate is required, defaulting to 0; town, tax rate, listing count and push
        // status may be null.
        sQLiteDatabase.execSQL("CREATE TABLE t_market_listing_retainer_selection(retainerId     TEXT PRIMARY KEY NOT NULL,registeredTown INTEGER,taxRate        INTEGER,listingCount   INTEGER,expiryDate     BIGINT NOT NULL DEFAULT 0,pushStatus     BOOLEAN);");
    }

    /**
     * isRename is true only when stored as 1. The other columns are passed to the constructor in
     * the order createUnixTime, status, id, name, flag, soldPrice, totalExhibitionPrice.
     */
    public static RetainerModels.Retainer readRetainer(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("isRename");
        Boolean bool;
        if (cursor.getInt(columnIndex) == 1) {
            bool = true;
        } else {
            bool = false;
        }
        columnIndex = cursor.getColumnIndex("retainerId");
        return new RetainerModels.Retainer(a_2.h(cursor, "createUnixTime"), b_2.j(cursor, "status"), cursor.getString(columnIndex), cursor.getString(cursor.getColumnIndex("retainerName")), bool, a_2.h(cursor, "soldPrice"), a_2.h(cursor, "totalExhibitionPrice"));
    }

    /**
     * Reads the retainer columns and the selection columns from the same row, so the cursor must
     * carry both, as a query joining the two tables would. A null town, tax rate or listing count
     * becomes a null field, and i is passed through unchanged.
     */
    public static MarketEntry readSelection(Cursor cursor, int i) {
        IdLabel level;
        if (cursor.isNull(cursor.getColumnIndex("registeredTown"))) {
            level = null;
        } else {
            // A non-null town id is resolved to a level through the shared data cache.
            level = SightDataCache.INSTANCE.findLevel(cursor.getInt(cursor.getColumnIndex("registeredTown")));
        }
        Integer taxRate;
        if (cursor.isNull(cursor.getColumnIndex("taxRate"))) {
            taxRate = null;
        } else {
            taxRate = b_2.j(cursor, "taxRate");
        }
        Integer listingCount = null;
        if (!cursor.isNull(cursor.getColumnIndex("listingCount"))) {
            listingCount = b_2.j(cursor, "listingCount");
        }
        Boolean bool;
        if (cursor.getInt(cursor.getColumnIndex("pushStatus")) == 1) {
            bool = true;
        } else {
            bool = false;
        }
        return new MarketEntry(RetainerDao.readRetainer(cursor), level, taxRate, listingCount, a_2.h(cursor, "expiryDate"), i, bool);
    }

    /**
     * Binds seven parameters starting after offset i, in t_retainer's column order; status must be
     * non-null because it is unboxed with intValue.
     */
    public static void bindRetainer(RetainerModels.Retainer retainer, SQLiteStatement sQLiteStatement, int i) {
        sQLiteStatement.bindString(i + 1, retainer.retainerId);
        sQLiteStatement.bindString(i + 2, retainer.retainerName);
        sQLiteStatement.bindLong(i + 3, retainer.status.intValue());
        sQLiteStatement.bindLong(i + 4, retainer.isRename ? 1L : 0L);
        sQLiteStatement.bindLong(i + 5, retainer.createUnixTime);
        // Missing prices are stored as 0.
        sQLiteStatement.bindLong(i + 6, retainer.soldPrice != null ? retainer.soldPrice : 0L);
        sQLiteStatement.bindLong(i + 7, retainer.totalExhibitionPrice != null ? retainer.totalExhibitionPrice : 0L);
    }

    protected RetainerDao() {
        super(null);
    }
}
