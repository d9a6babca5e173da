/*
 * Maps t_character rows to CharacterResponse.CharacterData and back. Scalar fields are stored as
 * plain columns. Skills, grand company, free company and job stones are stored as JSON text
 * encoded into byte blobs by the shared converter, and fromCursor reverses that encoding.
 * saveCharacter inserts a row and falls back to an update keyed on cid when the insert is ignored.
 */
package com.quanefen.sight.db.dao.app;

import android.content.ContentValues;

import dao.BaseDao;

import java.util.List;

import json.ConverterBuilder;
import json.ConverterFactoryConfig;

import app.model.CharacterResponse;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class CharacterDao extends BaseDao {

    /**
     * One converter instance serves both directions, so the JSON that saveCharacter writes is read
     * back by the same object.
     */
    public final ConverterFactoryConfig gson = new ConverterBuilder().build();

    public CharacterDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Expects the cursor to be positioned on a row already; it reads that row and does not move
     * the cursor.
     */
    public final CharacterResponse.CharacterData fromCursor(Cursor cursor) {
        // The blob bytes are turned back into text with the platform default charset, the same one
        // String.getBytes uses in saveCharacter. The type token carries the Skill element type
        // into the conversion.
        List<CharacterResponse.Skill> skills = (List<CharacterResponse.Skill>) gson.fromJson(new String(cursor.getBlob(cursor.getColumnIndex("skills"))), new CharacterDao$5().getType());
        CharacterResponse.GrandCompany gc = (CharacterResponse.GrandCompany) gson.fromJsonAs(CharacterResponse.GrandCompany.class, new String(cursor.getBlob(cursor.getColumnIndex("gc"))));
        CharacterResponse.FreeCompany fc = (CharacterResponse.FreeCompany) gson.fromJsonAs(CharacterResponse.FreeCompany.class, new String(cursor.getBlob(cursor.getColumnIndex("fc"))));
        List jobStones = (List) gson.fromJson(new String(cursor.getBlob(cursor.getColumnIndex("jobStone"))), new CharacterDao$6().getType());

        return new CharacterResponse.CharacterData(
                cursor.getString(cursor.getColumnIndex("cid")),
                android.support.v4.media.session.a_2.h(cursor, "accid"),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("dcName")),
                cursor.getString(cursor.getColumnIndex("world")),
                cursor.getString(cursor.getColumnIndex("portrait")),
                skills,
                gc,
                fc,
                cursor.getString(cursor.getColumnIndex("classJob")),
                jobStones,
                cursor.getString(cursor.getColumnIndex("lodestonecid"))
        );
    }

    public final boolean saveCharacter(CharacterResponse.CharacterData characterData) {
        ContentValues values = new ContentValues();
        values.put("cid", characterData.cid);
        values.put("accid", characterData.accid);
        values.put("name", characterData.name);
        // A null dcName is stored as an empty string, so a later fromCursor returns "" rather than
        // null for that field.
        values.put("dcName", characterData.dcName != null ? characterData.dcName : "");
        values.put("world", characterData.world);
        values.put("portrait", characterData.portrait);
        values.put("skills", gson.toJson(characterData.skills, new CharacterDao$1().getType()).getBytes());
        values.put("gc", gson.toJson(characterData.grandCompany, CharacterResponse.GrandCompany.class).getBytes());
        values.put("fc", gson.toJson(characterData.freeCompany, CharacterResponse.FreeCompany.class).getBytes());
        values.put("classJob", characterData.classJob);
        values.put("jobStone", gson.toJson(characterData.jobStones, new CharacterDao$2().getType()).getBytes());
        values.put("lodestonecid", characterData.lodestoneCid);

        // CONFLICT_IGNORE makes insertWithOnConflict return -1 instead of throwing when a
        // constraint rejects the row, and that sends control to the update below.
        long id = database.insertWithOnConflict("t_character", null, values, SQLiteDatabase.CONFLICT_IGNORE);

        //already exists and insert failed, so try to update instead
        if (id == -1) {
            int updated = database.update("t_character", values, "cid = ?", new String[]{characterData.cid});
            // Zero updated rows means no row with this cid exists, so neither the insert nor the
            // update stored anything and the caller gets false.
            if (updated <= 0) {
                return false;
            }
        }

        return true;
    }

}
