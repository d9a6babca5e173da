/*
 * Gson type token capturing List<CharacterResponse.Skill>; saveCharacter uses it to serialize the
 * skills list.
 */
package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.model.CharacterResponse;

class CharacterDao$1 extends TypeToken<List<CharacterResponse.Skill>> {

            public CharacterDao$1() {
            }
        }
