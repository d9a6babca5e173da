/*
 * Database access base that stores the app language suffix once, when the instance is created.
 */
package app.item.search;

import com.quanefen.sight.common.util.SettingUtil;
import dao.BaseDao;
import net.sqlcipher.database.SQLiteDatabase;

public final class LanguageDao extends BaseDao {
    public final String languageSuffix = SettingUtil.getAppLanguage();

    public LanguageDao(SQLiteDatabase database) {
        super(database);
    }
}
