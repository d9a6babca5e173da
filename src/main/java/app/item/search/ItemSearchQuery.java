package app.item.search;

import dao.BaseDao;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The home background table of game.sqlite, which DbSeedLoader.loadGameItems reads whole.
 */
public final class ItemSearchQuery extends BaseDao {
    public final String queryTableName;

    public ItemSearchQuery(SQLiteDatabase database) {
        super(database);
        this.queryTableName = "SightHomeBackground";
    }
}
