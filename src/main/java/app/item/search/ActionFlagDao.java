package app.item.search;

import app.model3.ItemActionFlagDto;
import dao.BaseDao;
import i6.AcquisitionType;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Reads the ItemActionFlag game data: which item (CatalogId) unlocks which action (a minion,
 * mount, orchestrion roll...) of each ActionType. Most kinds name the action by ActionId; the
 * orchestrion and glasses kinds name it by FlagId.
 */
public final class ActionFlagDao extends BaseDao {
    /** The statement up to WHERE: every column of the table. */
    public final String tableName = "SELECT * FROM ItemActionFlag";

    public enum ColumnKey {
        catalogId("CatalogId"),
        actionType("ActionType"),
        actionId("ActionId"),
        flagId("FlagId");

        public final String columnName;

        ColumnKey(String columnName) {
            this.columnName = columnName;
        }
    }

    public ActionFlagDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Expects a cursor positioned on a row of the table. The acquisition id is the FlagId for the
     * kinds matched by flag and the ActionId for the others.
     */
    public static ItemActionFlagDto readActionFlag(Cursor cursor) {
        int catalogId = cursor.getInt(cursor.getColumnIndex(ColumnKey.catalogId.columnName));
        AcquisitionType.ActionKind kind =
                AcquisitionType.ActionKind.valueOf(cursor.getString(cursor.getColumnIndex(ColumnKey.actionType.columnName)));
        ColumnKey idColumn = (kind.ordinal() == 5 || kind.ordinal() == 6) ? ColumnKey.flagId : ColumnKey.actionId;
        int acquisitionId = cursor.getInt(cursor.getColumnIndex(idColumn.columnName));
        return new ItemActionFlagDto(catalogId, kind, acquisitionId);
    }
}
