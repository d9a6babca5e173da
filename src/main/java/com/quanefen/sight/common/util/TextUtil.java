package com.quanefen.sight.common.util;

import com.quanefen.sight.SightApplication;

import app.message.DatabaseHelper;
import app.error.StringTriple;

import com.quanefen.sight.db.dao.app.SightTableDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public final class TextUtil {
    /**
     * Null is returned as null. "\r\n" is replaced first, so a CRLF becomes one "\n" instead of
     * two.
     */
    public static String normalizeLineEndings(String string) {
        if (string == null) { return null; }
        if (string.equals("")) { return string; }

        return string.replaceAll("\\r\\n", "\n").replaceAll("\\r", "\n");
    }

    /**
     * Replaces placeholders within a string with values from a map.
     *
     * @param messageFormat The message format string containing placeholders.
     * @param data          A HashMap containing key-value pairs, where keys are placeholder names and values are their replacements.
     * @return The formatted string with placeholders replaced.
     */
    public static String replacePlaceholders(String messageFormat, HashMap data) {
        // Every occurrence is replaced, and the search restarts at index 0 each time. A value that
        // contains its own placeholder therefore never finishes. Keys are processed in HashMap
        // order.
        StringBuilder builder = new StringBuilder(messageFormat);

        Iterator it = data.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry)it.next();
            String expr = "{" + entry.getKey() + "}";
            String repl = entry.getValue();

            for (int idx = builder.indexOf(expr); idx > -1; idx = builder.indexOf(expr)) {
                builder.replace(idx, idx + expr.length(), repl);
            }
        }

        return builder.toString();
    }

    public static String getLodestoneUserAgent(String appName) {
        // The web view's own agent, then the app name with its skin mode, so the Lodestone pages
        // match the app's look.
        String base = android.webkit.WebSettings.getDefaultUserAgent(SightApplication.instance.getApplicationContext());
        return base + " " + appendSkinMode(appName);
    }

    /**
     * Appends " in X Mode" using the third field of the row whose first field matches the
     * "app_skin" setting. The string is unchanged if there is no helper, no match, or an empty
     * value.
     */
    public static String appendSkinMode(String str) {
        String skinMode = SettingUtil.getStringWithDefault("app_skin", "Param00");
        StringTriple devMsgSkinEntity = null;

        DatabaseHelper dbHandler = DatabaseHelper.getHelper(SightApplication.instance.getApplicationContext(), "sight.sqlite");
        if (dbHandler != null) {
            // Returns the database with a transaction already begun
            SQLiteDatabase database = android.support.v4.media.session.a_2.p(dbHandler, dbHandler.password,
                    "PRAGMA main.locking_mode = NORMAL");
            try {
                List<StringTriple> devMsgSkinEntities =
                        (ArrayList<StringTriple>) new SightTableDao(4, database).loadAll();
                for (StringTriple entity : devMsgSkinEntities) {
                    if (entity.first.equals(skinMode)) {
                        devMsgSkinEntity = entity;
                        break;
                    }
                }

                // The transaction is marked successful only after the read completes. The finally
                // block ends it on every path.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }

        if (devMsgSkinEntity != null) {
            String skinVal = devMsgSkinEntity.third;
            if (!skinVal.isEmpty()) {
                str += " in " + skinVal + " Mode";
            }
        }

        return str;
    }

    /**
     * True for both null and the empty string.
     */
    public static Boolean isEmptyString(String str) {
        if (str == null) { return true; }
        return str.isEmpty();
    }
}
