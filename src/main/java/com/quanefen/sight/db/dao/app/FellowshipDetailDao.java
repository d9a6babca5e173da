/*
 * Reads a fellowship's detailed row into a FellowshipDetail and decodes its JSON memo blob with a
 * codec built in the constructor. The codec registers MessageDataAdapter for JsonValue, so any
 * JsonValue met while parsing goes through that adapter.
 */
package com.quanefen.sight.db.dao.app;

import app.message.MessageDataAdapter;
import json.ConverterBuilder;
import json.ConverterFactoryConfig;
import app.model.FellowshipDetail;
import app.model.JsonValue;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import persistence.BaseDao;

public final class FellowshipDetailDao extends BaseDao {

    public static final int DEFAULT_VALUE = 0;
    
    /**
     * Built once per DAO and reused by every readDetail call.
     */
    public final ConverterFactoryConfig codec;
    
    static {
        BaseDao.placeholders(Integer.valueOf(20));
    }
    
    public FellowshipDetailDao(SQLiteDatabase db) {
        super(db);
        ConverterBuilder converterBuilder = new ConverterBuilder();
        converterBuilder.registerTypeAdapter(new MessageDataAdapter<>(), JsonValue.class);
        this.codec = converterBuilder.build();
    }
    
    /**
     * The cursor must be positioned on a row holding every column read here. The memo bytes become
     * a String in the platform default charset and are parsed as a JSON array into an untyped
     * ArrayList. Only then are the remaining columns read by name into the FellowshipDetail.
     */
    public final FellowshipDetail readDetail(Cursor cursor) {
        byte[] blob = cursor.getBlob(cursor.getColumnIndex("memo"));
        String memo = new String(blob);
        List memoList = (List) this.codec.fromJson(ArrayList.class, memo);
        return new FellowshipDetail(cursor.getString(cursor.getColumnIndex("fid")), cursor.getString(cursor.getColumnIndex("name")), cursor.getInt(cursor.getColumnIndex("main_activity")), cursor.getInt(cursor.getColumnIndex("sub_activity1")), cursor.getInt(cursor.getColumnIndex("sub_activity2")), memoList, cursor.getInt(cursor.getColumnIndex("member_count")), cursor.getString(cursor.getColumnIndex("topic")), cursor.getLong(cursor.getColumnIndex("enquete_started_at")), cursor.getString(cursor.getColumnIndex("enquete_sentence")), cursor.getLong(cursor.getColumnIndex("enquete_answer_period")), cursor.getLong(cursor.getColumnIndex("enquete_answered_at")), cursor.getLong(cursor.getColumnIndex("bbs_last_updated_at")), cursor.getLong(cursor.getColumnIndex("member_last_updated_at")), cursor.getLong(cursor.getColumnIndex("general_last_updated_at")), cursor.getInt(cursor.getColumnIndex("hierarchy")), cursor.getString(cursor.getColumnIndex("leader_character_id")), cursor.getString(cursor.getColumnIndex("leader_character_name")), cursor.getString(cursor.getColumnIndex("leader_character_world")), cursor.getLong(cursor.getColumnIndex("modify_last_updated_at")));
    }
}
