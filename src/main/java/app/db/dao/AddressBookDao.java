package app.db.dao;

import net.sqlcipher.database.SQLiteDatabase;

/** DAO over the open sight.sqlite that DefineReader reads the SightAppIntDefine rows from. */
public class AddressBookDao extends dao.BaseDao {

    public AddressBookDao(SQLiteDatabase database) {
        super(database);
    }
}
