/*
 * Loads a fellowship's questionnaire record from t_fellowship_enquete as an AnswerRecord.
 * findByFid runs the query and hands the first row to readEnquete. readEnquete decodes two JSON
 * blobs with a codec that has MessageDataAdapter registered for JsonValue.
 */
package com.quanefen.sight.db.dao.app;

import app.message.MessageDataAdapter;
import json.ConverterBuilder;
import json.ConverterFactoryConfig;
import app.model.AnswerRecord;
import app.model.JsonValue;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import persistence.BaseDao;

public final class FellowshipEnqueteDao extends BaseDao {
    public static final int DEFAULT_VALUE = 0;

    public final ConverterFactoryConfig codec;

    static {
        BaseDao.placeholders(Integer.valueOf(7));
    }

    public FellowshipEnqueteDao(SQLiteDatabase db) {
        super(db);
        ConverterBuilder converterBuilder = new ConverterBuilder();
        converterBuilder.registerTypeAdapter(new MessageDataAdapter<>(), JsonValue.class);
        this.codec = converterBuilder.build();
    }

    /**
     * Returns null when no row matches the fid. If several match, only the first one the cursor
     * yields is used, and the cursor is closed in every case.
     */
    public final AnswerRecord findByFid(String str) {
        Cursor cursor = database.query("t_fellowship_enquete", null, "fid = ?", new String[]{str}, null, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return readEnquete(cursor);
        } finally {
            cursor.close();
        }
    }

    public final AnswerRecord readEnquete(Cursor cursor) {
        byte[] blob = cursor.getBlob(cursor.getColumnIndex("answer_item"));
        List list = new ArrayList();
        ConverterFactoryConfig converterFactoryConfig = codec;
        // A NULL answer_item column leaves the list empty instead of failing.
        if (blob != null) {
            list = (List) converterFactoryConfig.fromJson(ArrayList.class, new String(blob));
        }
        byte[] blob2 = cursor.getBlob(cursor.getColumnIndex("answer_result"));
        List list2 = new ArrayList();
        if (blob2 != null) {
            // Unlike answer_item, answer_result is parsed with the generic type from
            // FellowshipEnqueteDao$1, so its elements are decoded to that type rather than left
            // untyped. A NULL blob again yields an empty list.
            list2 = (List) converterFactoryConfig.fromJsonType(new String(blob2), new FellowshipEnqueteDao$1().getType());
        }
        return new AnswerRecord(cursor.getLong(cursor.getColumnIndex("started_at")), cursor.getString(cursor.getColumnIndex("sentence")), list, cursor.getLong(cursor.getColumnIndex("answer_period")), list2, cursor.getInt(cursor.getColumnIndex("answer_number")));
    }

}
