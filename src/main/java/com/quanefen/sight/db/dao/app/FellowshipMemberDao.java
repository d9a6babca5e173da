/*
 * Holds the insert SQL for t_fellowship_members and turns one cursor row into a MemberInfo.
 */
package com.quanefen.sight.db.dao.app;

import app.model.MemberInfo;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import persistence.BaseDao;

public final class FellowshipMemberDao extends BaseDao {

    /**
     * Counts the six columns named in insertSql, one parameter each per row.
     */
    public static final Integer rowsPerStatement = 6;
    public static final String insertSql
            = "INSERT OR REPLACE INTO t_fellowship_members (fid, cid, name, world, hierarchy, joined_at) VALUES "
            + BaseDao.placeholders(rowsPerStatement);
    
    /**
     * The fid column is not read. MemberInfo takes hierarchy and joined_at first, then cid, name
     * and world, an order unlike the table's.
     */
    public static MemberInfo readMember(Cursor cursor) {
        String cid = cursor.getString(cursor.getColumnIndex("cid"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String world = cursor.getString(cursor.getColumnIndex("world"));
        int hierarchy = cursor.getInt(cursor.getColumnIndex("hierarchy"));
        long joinedAt = cursor.getLong(cursor.getColumnIndex("joined_at"));
        MemberInfo memberInfo = new MemberInfo(hierarchy, joinedAt, cid, name, world);
        return memberInfo;
    }
    
    public FellowshipMemberDao(SQLiteDatabase database) {
        super(database);
    }
}
