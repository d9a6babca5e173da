/*
 * Expands one cursor row into a list of MateriaData, one per column whose name contains "materia",
 * all sharing the row's Key and its paramKey and paramName pair.
 */
package app.item.search;

import androidx.activity.b_2;
import app.model3.MateriaData;
import app.model3.NamedKey;
import dao.BaseDao;
import java.util.ArrayList;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class MateriaDao extends BaseDao {
    public static ArrayList readMateria(Cursor cursor) {
        Integer key = cursor.getInt(cursor.getColumnIndex("Key"));
        Integer paramKey = b_2.j(cursor, "paramKey");
        String paramName = cursor.getString(cursor.getColumnIndex("paramName"));

        NamedKey parameter = new NamedKey(paramName, paramKey);
        ArrayList list = new ArrayList();

        // Each matching column adds one entry; a row with no such column returns an empty list.
        for (int i = 0;; i++) {
            int count = cursor.getColumnCount();
            if (i >= count) {
                break;
            }
            String columnName = cursor.getColumnName(i);
            if (columnName.contains("materia")) {
                // Drops the first seven characters, the length of "materia", so a column named
                // materia2 gives the suffix 2 and its value is read from ParamValue2.
                String materia = columnName.substring(7);
                Integer paramValue = cursor.getInt(cursor.getColumnIndex("ParamValue" + materia));
                String materiaId = cursor.getString(i);
                list.add(new MateriaData(key, materiaId, materia, parameter, paramValue));
            }
        }
        return list;
    }

    protected MateriaDao() {
        super(null);
    }

    public MateriaDao(SQLiteDatabase database) {
        super(database);
    }
}
