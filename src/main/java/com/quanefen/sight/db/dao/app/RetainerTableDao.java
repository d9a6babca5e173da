package com.quanefen.sight.db.dao.app;

import android.support.v4.media.session.a_2;
import androidx.activity.b_2;

import app.dao.BaseDao;
import app.data.MarketEntry;
import app.model.RetainerModels;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Row mapping of t_retainer and t_market_listing_retainer_selection (tables made by RetainerDao)
 * for the app.db tasks.
 */
public final class RetainerTableDao extends BaseDao {

    /** Columns of t_retainer, i.e. parameters bound per row by bindRetainer. */
    public static final int COLUMN_COUNT = 7;

    public RetainerTableDao(SQLiteDatabase database) {
        super(database);
    }

    /** The retainer in the cursor's current t_retainer row; only a stored 1 counts as renamed. */
    public static RetainerModels.Retainer2 readRetainer(Cursor cursor) {
        boolean isRename = cursor.getInt(cursor.getColumnIndex("isRename")) == 1;
        return new RetainerModels.Retainer2(
                a_2.h(cursor, "createUnixTime"),
                b_2.j(cursor, "status"),
                cursor.getString(cursor.getColumnIndex("retainerId")),
                cursor.getString(cursor.getColumnIndex("retainerName")),
                isRename,
                a_2.h(cursor, "soldPrice"),
                a_2.h(cursor, "totalExhibitionPrice"));
    }

    /** A retainer joined with its selection row; rowNumber is passed through. */
    public static MarketEntry readSelection(Cursor cursor, int rowNumber) {
        return RetainerDao.readSelection(cursor, rowNumber);
    }

    /** Binds one retainer to parameters offset+1 .. offset+COLUMN_COUNT; missing prices as 0. */
    public static void bindRetainer(RetainerModels.Retainer2 retainer, SQLiteStatement statement, int offset) {
        statement.bindString(offset + 1, retainer.retainerId);
        statement.bindString(offset + 2, retainer.retainerName);
        statement.bindLong(offset + 3, retainer.status.intValue());
        statement.bindLong(offset + 4, retainer.isRename ? 1L : 0L);
        statement.bindLong(offset + 5, retainer.createUnixTime);
        statement.bindLong(offset + 6, retainer.soldPrice != null ? retainer.soldPrice : 0L);
        statement.bindLong(offset + 7, retainer.totalExhibitionPrice != null ? retainer.totalExhibitionPrice : 0L);
    }
}
