package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token for the news category ids (List<Integer>) that NewsNotificationSettingDao stores as JSON.
 */
class NewsNotificationSettingDao$1 extends TypeToken<List<Integer>> {

    public NewsNotificationSettingDao$1() {
    }
}
