/*
 * Upserts market-listing retainer selections into t_market_listing_retainer_selection, using one
 * INSERT OR REPLACE per item, and returns true after the last one. As a TransactionCallback, it
 * runs against a database that the caller has already opened.
 */
package app.db.tasks;

import java.util.ArrayList;
import java.util.List;

import com.quanefen.sight.db.dao.app.RetainerTableDao;

import app.dao.BaseDao;
import app.message.TransactionCallback;
import app.model2.MarketListingRetainerSelectionDto;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class SelectionWriter implements TransactionCallback {

    /**
     * The list is stored as given, so changes the caller makes to it before execute runs are
     * written too.
     */
    public final List<MarketListingRetainerSelectionDto> selections;

    public SelectionWriter(ArrayList<MarketListingRetainerSelectionDto> selections) {
        this.selections = selections;
    }

    @Override
    public Boolean execute(SQLiteDatabase db) {
        BaseDao dao = new RetainerTableDao(db);
        for (MarketListingRetainerSelectionDto selection : selections) {
            // On a unique-constraint conflict, SQLite's REPLACE deletes the old row first, so
            // columns not named here, such as taxRate, do not keep their previous values.
            SQLiteStatement statement = dao.database.compileStatement("INSERT OR REPLACE INTO t_market_listing_retainer_selection(retainerId, registeredTown, expiryDate, listingCount, pushStatus) VALUES (?,?,?,?,?)");
            statement.bindString(1, selection.retainerId);
            statement.bindLong(2, selection.registeredTown);
            statement.bindLong(3, selection.expiryDate);
            statement.bindLong(4, selection.listingCount);
            // pushStatus is stored as 1 for true and 0 for false.
            statement.bindLong(5, selection.pushStatus ? 1L : 0L);
            statement.execute();
            statement.close();
        }
        return true;
    }

}
