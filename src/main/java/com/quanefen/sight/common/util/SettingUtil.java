/*
 * Wraps one private SharedPreferences file with typed getters and setters, and builds on them to
 * store JSON-serialized objects such as the selected character, the login history, per-character
 * startup screens and cached remote settings. Objects go through ConverterFactoryConfig to and
 * from JSON strings, and an empty string means "not set". Several readers write a default the
 * first time they find a key empty or below zero, so some reads also write. Language handling maps
 * a stored language code plus the device locale to a concrete Locale. Every method goes through
 * getPreferences, so SightApplication.instance must be set before any call.
 */
package com.quanefen.sight.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Pair;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.dto.response.FirestoreEnvGlobalResponse;
import com.quanefen.sight.dto.response.SatisfactionNpcs;
import com.google.gson.reflect.TypeToken;

import app.activity.SightDataCache;
import app.error.ScheduleAlarm;
import app.model.CharacterInfo;
import json.ConverterFactoryConfig;
import util.CursorUtil;
import account.AccountInfo;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

public final class SettingUtil {

    /**
     * Every accessor calls this, so all keys below share one namespace in one private preferences
     * file.
     */
    public static SharedPreferences getPreferences() {
        SightApplication application = SightApplication.instance;
        return application.getApplicationContext().getSharedPreferences(
                "xiv_companion", Context.MODE_PRIVATE);
    }

    public static String getStringWithDefault(String key,
                                               String defaultValue) {
        SharedPreferences prefs = getPreferences();
        return prefs.getString(key, defaultValue);
    }

    /**
     * Missing keys read as "", and every caller below treats "" as "not set", so a stored empty
     * string cannot be told apart from an absent key.
     */
    public static String getString2(String key) {
        return SettingUtil.getStringWithDefault(key, "");
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after this already sees the new value.
     */
    public static void saveString(String key, String value) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
    
    /**
     * Delegates unchanged to getBoolean2, so the two are interchangeable.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        SharedPreferences prefs = getPreferences();
        return prefs.getBoolean(key, defaultValue);
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The default comes first and the key second, the reverse of the string and boolean getters.
     */
    public static int getInt2(int defaultValue, String key) {
        SharedPreferences prefs = getPreferences();
        return prefs.getInt(key, defaultValue);
    }

    public static void saveInt(int value, String key) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as 0, which getRefreshTime depends on.
     */
    public static long getLong2(String key) {
        SharedPreferences prefs = getPreferences();
        return prefs.getLong(key, 0);
    }

    public static void saveLong(long value, String key) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The type written under a key must match the type its reader below passes to fromJson or
     * fromJsonType, or that reader falls into its catch branch.
     */
    public static void saveObject(Object info, String key) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        ConverterFactoryConfig gson = new ConverterFactoryConfig();

        String json = gson.toJson(info);
        editor.putString(key, json);
        editor.apply();
    }

    public static void remove(String key) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Returns null when the key is empty, when parsing throws, or when the parsed object has no
     * character, so a non-null result always has a non-null character for callers such as
     * getStartupScreen.
     */
    public static CharacterInfo getAppCharacter() {
        String json = getString2("app_character");

        if (json.isEmpty()) {
            return null;
        }

        try {
            ConverterFactoryConfig gson = new ConverterFactoryConfig();

            CharacterInfo characterInfo = (CharacterInfo) gson.fromJson(CharacterInfo.class, json);
            if (characterInfo.character == null) {
                return null;
            }

            return characterInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A stored index of zero or more wins. Otherwise the first cached row flagged isDefault
     * supplies the index, which is saved so later calls return it at once. Example: nothing
     * stored, and the second row has isDefault with index 3, so 3 is saved and returned. With no
     * flagged row, the negative value read comes back, which is -1 for a missing key.
     */
    public static int getSettingIndex(String key) {
        int defaultValue = -1;
        int index = getInt2(defaultValue, key);
        if (0 <= index) {
            return index;
        }

        // Falls back to the first entry flagged as default
        Iterator iterator = CursorUtil.iteratorOf(SightDataCache.INSTANCE.getRows());
        ScheduleAlarm alarm = null;
        if (iterator != null) {
            while (iterator.hasNext()) {
                // Each cached row is cast to ScheduleAlarm, so a row of any other type throws
                // ClassCastException here.
                ScheduleAlarm candidate = (ScheduleAlarm) iterator.next();
                if (candidate.isDefault) {
                    alarm = candidate;
                    break;
                }
            }
        }
        if (alarm == null) {
            return index;
        }

        index = alarm.index;
        SettingUtil.saveInt(index, key);
        return index;
    }

    /**
     * Returns an empty list when the key is empty or parsing throws.
     */
    public static List<Pair<String, Integer>> getStartupScreenList() {
        String json = getString2("startup_screen");

        if (json.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            ConverterFactoryConfig gson = new ConverterFactoryConfig();

            return (List<Pair<String, Integer>>) gson.fromJsonType(json,
                    new TypeToken<List<Pair<String, Integer>>>() {}.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns 1 when no character is selected. When the character has no entry yet, an entry with
     * screen 1 is saved, so the next call finds it. Example: stored [("A",3)] and current
     * character "B": there is no match, so [("A",3),("B",1)] is saved and 1 is returned.
     */
    public static Integer getStartupScreen() {
        CharacterInfo characterInfo = getAppCharacter();
        if (characterInfo == null) {
            return 1;
        }

        List<Pair<String, Integer>> infoList = getStartupScreenList();

        for (Pair<String, Integer> info : infoList) {
            if (info.first.equals(characterInfo.character.characterId)) {
                return info.second;
            }
        }

        characterInfo = getAppCharacter();
        if (characterInfo == null) {
            return 1;
        }

        int defaultValue = 1;
        saveObject(updateStartupScreen(characterInfo.character.characterId, defaultValue), "startup_screen");
        return defaultValue;
    }

    /**
     * Copies every entry except those for characterId, then appends (characterId, screenNo). A
     * null screenNo therefore removes the character. Nothing is saved here; the caller must pass
     * the result to saveObject. Example: [("A",3),("B",2)] with ("B",5) gives [("A",3),("B",5)].
     */
    public static ArrayList<Pair<String, Integer>> updateStartupScreen(String characterId, Integer screenNo) {
        List<Pair<String, Integer>> infoList = getStartupScreenList();
        ArrayList<Pair<String, Integer>> result = new ArrayList<>();

        for (Pair<String, Integer> info: infoList) {
            if (info.first.equals(characterId)) {
                continue;
            }
            result.add(info);
        }

        if (screenNo != null) {
            result.add(new Pair(characterId, screenNo));
        }

        return result;
    }

    /**
     * Returns an empty list when the key is empty or parsing throws.
     */
    public static List<CharacterInfo> getLoginCharacterHistory() {
        String json = getString2("login_character_history");

        if (json.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            ConverterFactoryConfig gson = new ConverterFactoryConfig();

            return (List<CharacterInfo>) gson.fromJsonType(json,
                    new TypeToken<List<CharacterInfo>>() {}.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Same empty-list fallback as the other list readers.
     */
    public static List<SatisfactionNpcs> getLoginCharacterSatisfactionNpcs() {
        String json = getString2("login_character_satisfaction_npcs");

        if (json.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            ConverterFactoryConfig gson = new ConverterFactoryConfig();

            return (List<SatisfactionNpcs>) gson.fromJsonType(json,
                    new TypeToken<List<SatisfactionNpcs>>() {}.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Puts the given character first and then keeps older entries with a different characterId, so
     * the list runs from most recent to oldest with no repeated id. Example: history [A,B,C] and
     * saving B gives [B,A,C]. The argument and every stored entry must have a non-null character.
     */
    public static void saveLoginCharacter(CharacterInfo character) {
        List<CharacterInfo> characterInfos = getLoginCharacterHistory();
        List<CharacterInfo> newCharacterInfos = new ArrayList<>();

        newCharacterInfos.add(character);
        for (CharacterInfo characterInfo : characterInfos) {
            boolean match = characterInfo.character.characterId.equals(character.character.characterId);
            if (!match) {
                newCharacterInfos.add(characterInfo);
            }
        }

        saveObject(newCharacterInfos, "login_character_history");
    }

    /**
     * The first read of an empty key stores "st" and returns it; later reads return the stored
     * value.
     */
    public static String getEorzeaBaseTime() {
        String result = getString2("eorzea_base_time");
        if (!result.isEmpty()) {
            return result;
        }

        String defaultValue = "st";
        saveString("eorzea_base_time", defaultValue);
        return defaultValue;
    }
    
    /**
     * Gets the refresh time for the given key.
     *
     * If the time needs to be refreshed, updates the refresh time
     * and returns the refreshed time.
     *
     * If not, returns the stored refresh time.
     * @param key The key of the setting to get the refresh time on.
     * @return The refresh time.
     */
    public static long getRefreshTime(String key) {

        // The duration is in seconds; unlisted keys use 1, so their value changes every second.
        long duration = 1;

        if (key.equals("character_image_updated_time")) {
            duration = 3600;
        } else if (key.equals("notification_icon_updated_time")) {
            duration = 3600;
        }

        // Rounds the current epoch second down to a multiple of duration. Example: with duration
        // 3600 and now at 7265 s, time is 7200.
        long time = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) / duration * duration;
        long last = SettingUtil.getLong2(key) / duration * duration;

        // If the stored value falls in the same bucket, it is returned unchanged. Otherwise the
        // new bucket start is saved, so listed keys change at most once an hour.
        if (time == last) {
            return SettingUtil.getLong2(key);
        }

        SettingUtil.saveLong(time, key);
        return time;
    }
    
    /**
     * Gives a value that stays the same within each clock hour.
     */
    public static long getCharacterImageUpdatedTime() {

        return SettingUtil.getRefreshTime("character_image_updated_time");
    }

    /**
     * Returns an empty list when the key is empty or parsing throws.
     */
    public static List<Integer> getCategorySectionClose() {
        String json = SettingUtil.getString2("category_section_close");
        List<Integer> closedSectionTypes = new ArrayList<>();
        if (json.isEmpty()) {
            return closedSectionTypes;
        }
        try {
            ConverterFactoryConfig gson = new ConverterFactoryConfig();
            closedSectionTypes = (List<Integer>) gson.fromJsonType(json,
                    new TypeToken<List<Integer>>() {}.getType());
            return closedSectionTypes;
        } catch (Exception e) {
            return closedSectionTypes;
        }
    }
    
    /**
     * The argument is a preference key, not ciphertext. The Base64 text stored under that key is
     * decrypted with an RSA private key from AndroidKeyStore. Any failure, such as a missing key
     * entry, bad Base64 or a padding error, returns "".
     */
    public static String decryptString(String encrypted) {
        try {
            String encryptedText = SettingUtil.getString2(encrypted);
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded before getKey can read entries; it takes no input
            // stream.
            keyStore.load(null);

            PrivateKey privateKey = (PrivateKey) keyStore.getKey("XIV-Companion", null);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);

            byte[] bytes = Base64.decode(encryptedText, Base64.DEFAULT);

            byte[] decryptedTextBytes = cipher.doFinal(bytes);
            // The bytes are decoded with the platform's default charset.
            return new String(decryptedTextBytes);
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Returns null when the key is empty or parsing throws.
     */
    public static FirestoreEnvGlobalResponse getFirestoreEnvGlobal() {
        String json = SettingUtil.getString2("preference_firestore_env_global");
        if (json.isEmpty()) {
            return null;
        }

        try {
            ConverterFactoryConfig gson = new ConverterFactoryConfig();
            
            FirestoreEnvGlobalResponse firestoreEnvGlobal = (FirestoreEnvGlobalResponse) gson.fromJson(FirestoreEnvGlobalResponse.class, json);
            return firestoreEnvGlobal;
        } catch (Exception e) {
            return null;
        }
    }

    
    /**
     * Falls back to "en" without storing it; initAppLanguage is what stores a default.
     */
    public static String getAppLanguage() {
        String dateLocaleKey = "app_language";
        String currentSetting = SettingUtil.getString2(dateLocaleKey);
        
        if (!currentSetting.isEmpty()) {
            return currentSetting;
        }
        
        String defaultVal = "en";
        return defaultVal;
    }
    
    /**
     * "en" keeps the US locale only when the fallback is exactly US, and otherwise uses UK. "ja",
     * "de" and "fr" map to fixed country locales. Any other code, including "" when nothing is
     * stored, adopts the fallback if it is one of the five known locales, else UK. Matching
     * compares toString forms such as "en_US". Example: ("en", Locale.CANADA) gives UK, and ("",
     * Locale.JAPAN) gives JAPAN. The fallback is dereferenced in the "en" and default branches, so
     * it must be non-null there.
     */
    public static Locale toLocale(String language, Locale fallback) {
        Locale applyLocale = null;
        switch(language) {
            case "en":
                if (fallback.toString().equals(Locale.US.toString())) {
                    applyLocale = Locale.US;
                    break;
                }
                if (fallback.toString().equals(Locale.UK.toString())) {
                    applyLocale = Locale.UK;
                    break;
                }
                applyLocale = Locale.UK;
                break;
            case "ja":
                applyLocale = Locale.JAPAN;
                break;
            case "de":
                applyLocale = Locale.GERMANY;
                break;
            case "fr":
                applyLocale = Locale.FRANCE;
                break;
            
            default:
                if (fallback.toString().equals(Locale.JAPAN.toString())) {
                    applyLocale = Locale.JAPAN;
                    break;
                }
                if (fallback.toString().equals(Locale.US.toString())) {
                    applyLocale = Locale.US;
                    break;
                }
                if (fallback.toString().equals(Locale.UK.toString())) {
                    applyLocale = Locale.UK;
                    break;
                }
                if (fallback.toString().equals(Locale.GERMANY.toString())) {
                    applyLocale = Locale.GERMANY;
                    break;
                }
                if (fallback.toString().equals(Locale.FRANCE.toString())) {
                    applyLocale = Locale.FRANCE;
                    break;
                }
                applyLocale = Locale.UK;
                break;
        }
        
        return applyLocale;
    }
    
    /**
     * Uses the application's locale as the fallback, so for "en" or an unknown code that locale
     * must be set.
     */
    public static Locale getAppLocale() {
        final Locale fallback = SightApplication.instance.locale;
        
        String dateLocaleKey = "app_language";
        String currentSetting = SettingUtil.getString2(dateLocaleKey);
        
        return toLocale(currentSetting, fallback);
    }
    
    /**
     * Returns null when the key is empty or parsing throws.
     */
    public static AccountInfo getLodestoneVersion() {
        String json = SettingUtil.getString2("lodestone_version");
        if (json.isEmpty()) {
            return null;
        }

        try {
            ConverterFactoryConfig gson = new ConverterFactoryConfig();
            
            AccountInfo lodestoneVersion = (AccountInfo) gson.fromJson(AccountInfo.class, json);
            return lodestoneVersion;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Acts only when no language is stored, and picks the code by an exact match on the device
     * locale: ja_JP gives "ja", en_US "en", de_DE "de", fr_FR "fr". A null locale or anything else
     * gives "en", so en_GB also ends up as "en". After this runs, getAppLanguage returns the
     * stored code.
     */
    public static void initAppLanguage() {
        String dateLocaleKey = "app_language";
        String currentSetting = SettingUtil.getString2(dateLocaleKey);
        
        if (!currentSetting.isEmpty()) {
            return;
        }
        Locale fallback = SightApplication.instance.locale;
        if (fallback == null) {
            String defaultVal = "en";
            SettingUtil.saveString(dateLocaleKey, defaultVal);
            return;
        }
        
        if (fallback.toString().equals(Locale.JAPAN.toString())) {
            String defaultVal = "ja";
            SettingUtil.saveString(dateLocaleKey, defaultVal);
            return;
        }
        
        if (fallback.toString().equals(Locale.US.toString())) {
            String defaultVal = "en";
            SettingUtil.saveString(dateLocaleKey, defaultVal);
            return;
        }
        
        if (fallback.toString().equals(Locale.GERMANY.toString())) {
            String defaultVal = "de";
            SettingUtil.saveString(dateLocaleKey, defaultVal);
            return;
        }
        
        if (fallback.toString().equals(Locale.FRANCE.toString())) {
            String defaultVal = "fr";
            SettingUtil.saveString(dateLocaleKey, defaultVal);
            return;
        }
        
        
        String defaultVal = "en";
        SettingUtil.saveString(dateLocaleKey, defaultVal);
    }
    
    /**
     * Moves the old integer "setting_sound" into a string under prefsName, unless prefsName
     * already holds a value. Missing (-1) or 1 map to select_se_mog_02, and 0 to select_se_none.
     * Every branch resets "setting_sound" to -1, so only the first call sees the old value, and a
     * later call for a second prefsName gets mog_02.
     */
    public static void initSoundSetting(String prefsName) {
        String soundSetting = SettingUtil.getStringWithDefault(prefsName, "");
        
        if (!soundSetting.isEmpty()) {
            return;
        }

        int prevSoundStatus = SettingUtil.getInt2(-1, "setting_sound");
        if (prevSoundStatus == -1) {
            SettingUtil.saveString(prefsName, "select_se_mog_02");
            SettingUtil.saveInt(-1, "setting_sound");
            return;
        }
        
        switch(prevSoundStatus) {
            case 0:
                SettingUtil.saveString(prefsName, "select_se_none");
                SettingUtil.saveInt(-1, "setting_sound");
                return;
            case 1:
                SettingUtil.saveString(prefsName, "select_se_mog_02");
                SettingUtil.saveInt(-1, "setting_sound");
                return;                
            // Any other old value leaves prefsName empty after the reset to -1, so the next call
            // stores select_se_mog_02.
            default:
                SettingUtil.saveInt(-1, "setting_sound");
                return;
        }
    }

    /**
     * Returns the stored value when it is set. On the first call with nothing stored, it saves 1
     * if remain is true and 2 if not, and that choice sticks for later calls.
     */
    public static int getVibratorSetting(boolean remain) {

        int value = SettingUtil.getInt2(-1, "setting_vibrator");

        if (value != -1) {
            return value;
        }

        value = remain ? 1 : 2;
        SettingUtil.saveInt(value, "setting_vibrator");
        return value;
    }
}
