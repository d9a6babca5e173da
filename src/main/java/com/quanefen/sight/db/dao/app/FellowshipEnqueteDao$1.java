package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token for an enquete's answer counts (List<Integer>) that FellowshipEnqueteDao reads from JSON.
 */
class FellowshipEnqueteDao$1 extends TypeToken<List<Integer>> {

    public FellowshipEnqueteDao$1() {
    }
}
