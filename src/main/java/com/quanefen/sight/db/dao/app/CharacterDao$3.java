/*
 * Gson type token capturing the generic type List<CharacterResponse.Skill>.
 */
package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.model.CharacterResponse;

class CharacterDao$3 extends TypeToken<List<CharacterResponse.Skill>> {
    }
