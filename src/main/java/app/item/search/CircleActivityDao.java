/*
 * Builds a per-language SELECT over the CircleActivity table and turns each result row into a
 * CircleActivity by reading its columns by name.
 */
package app.item.search;

import app.model3.CircleActivity;
import com.quanefen.sight.common.util.SettingUtil;
import dao.BaseDao;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class CircleActivityDao extends BaseDao {
    public final String query;

    public CircleActivityDao(SQLiteDatabase database) {
        super(database);
        // The language suffix is read once here, so the query keeps the language in force at
        // construction; the Name_ column is aliased to Name so readActivity never needs the
        // suffix.
        this.query = "SELECT Key, Name_" + SettingUtil.getAppLanguage() + " as Name, Sort, SightActivityIcon, SightActivityColor1, SightActivityColor2 FROM CircleActivity";
    }

    public static CircleActivity readActivity(Cursor cursor) {
        return new CircleActivity(cursor.getInt(cursor.getColumnIndex("Key")), cursor.getString(cursor.getColumnIndex("Name")), cursor.getInt(cursor.getColumnIndex("Sort")), cursor.getString(cursor.getColumnIndex("SightActivityIcon")), cursor.getString(cursor.getColumnIndex("SightActivityColor1")), cursor.getString(cursor.getColumnIndex("SightActivityColor2")));
    }
}
