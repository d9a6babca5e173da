/*
 * Wraps a database together with a converter that has MessageDataAdapter registered for
 * TextMessage, so TextMessage values are converted through that adapter rather than the
 * converter's default mapping.
 */
package com.quanefen.sight.db.dao.app;

import dao.BaseDao;

import app.data.TextMessage;

import json.ConverterBuilder;
import json.ConverterFactoryConfig;

import app.message.MessageDataAdapter;

import net.sqlcipher.database.SQLiteDatabase;

public final class GsonBackedDao extends BaseDao {

    public final ConverterFactoryConfig gson;

    public GsonBackedDao(SQLiteDatabase database) {
        super(database);
        ConverterBuilder builder = new ConverterBuilder();
        builder.registerTypeAdapter(new MessageDataAdapter<>(), TextMessage.class);
        this.gson = builder.build();
    }

}
