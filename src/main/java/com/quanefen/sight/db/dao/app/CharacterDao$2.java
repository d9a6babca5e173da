package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token for the job stone codes (List<String>) that CharacterDao stores as JSON.
 */
class CharacterDao$2 extends TypeToken<List<String>> {

    public CharacterDao$2() {
    }
}
