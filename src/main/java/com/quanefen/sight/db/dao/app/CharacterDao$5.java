/*
 * Gson type token capturing List<CharacterResponse.Skill>; fromCursor uses it to decode the skills
 * blob.
 */
package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.model.CharacterResponse;

class CharacterDao$5 extends TypeToken<List<CharacterResponse.Skill>> {

            public CharacterDao$5() {
            }
        }
