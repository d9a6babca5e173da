/*
 * Holds the insert statement for fellowship board entries and turns a t_fellowship_bbs row into a
 * BbsEntry.
 */
package com.quanefen.sight.db.dao.app;

import dao.BaseDao;

import app.model.BbsEntry;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class FellowshipBbsDao extends BaseDao {

    /**
     * Matches the seven columns named in INSERT_BBS_SQL.
     */
    public final static Integer INSERT_BBS_COLUMN_COUNT = 7;
    public final static String INSERT_BBS_SQL = "INSERT OR REPLACE INTO t_fellowship_bbs "
            + "(fid, cid, name, world, emote_id, text, created_at) VALUES "
            + placeholders(INSERT_BBS_COLUMN_COUNT);

    /**
     * Reads six of the seven inserted columns and leaves fid unread. The BbsEntry constructor
     * takes the emote id and creation time before the string fields.
     */
    public static BbsEntry fromCursor(Cursor cursor) {
        final String cid = cursor.getString(cursor.getColumnIndex("cid"));
        final String name = cursor.getString(cursor.getColumnIndex("name"));
        final String world = cursor.getString(cursor.getColumnIndex("world"));
        final int emoteId = cursor.getInt(cursor.getColumnIndex("emote_id"));
        final String text = cursor.getString(cursor.getColumnIndex("text"));
        final long createdAt = cursor.getLong(cursor.getColumnIndex("created_at"));

        return new BbsEntry(emoteId, createdAt, cid, name, world, text);
    }

    public FellowshipBbsDao(SQLiteDatabase database) {
        super(database);
    }

}
