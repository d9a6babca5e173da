/*
 * Builds an ItemGroups from a JSON object with optional arrays "Bns" and "SpBns", whose entries
 * are objects with integer fields "t" and "v". The first list holds the Bns pairs as read. The
 * second starts as a copy of them, and each SpBns entry is added to the pair with the same key or
 * appended. For example, Bns [{t:1,v:5}] and SpBns [{t:1,v:2},{t:3,v:4}] give [(1,5)] and
 * [(1,7),(3,4)].
 */
package app.model;

import app.model3.IntPair;
import app.model3.SettingsEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import java.util.ArrayList;
import java.util.Iterator;

public final class ResultDeserializer implements JsonDeserializer<SettingsEntry.ItemGroups>{
    @Override
    public final SettingsEntry.ItemGroups deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        ArrayList<IntPair> bns = new ArrayList<>();

        // A missing key leaves the list empty. A value that is not an array, including JSON null,
        // makes the cast throw ClassCastException.
        JsonArray Bns = (JsonArray) jsonObject.get("Bns");
        if (Bns != null) {
            Iterator<JsonElement> it = Bns.iterator();

            while (it.hasNext()) {
                JsonObject jsonObject1 = it.next().getAsJsonObject();
                // An entry without "t" or "v" makes get return null, and the getAsInt call then
                // throws.
                int key = jsonObject1.get("t").getAsInt();
                int value = jsonObject1.get("v").getAsInt();

                bns.add(new IntPair(key, value));
            }
        }

        ArrayList<IntPair> spBns = new ArrayList<>();

        Iterator<IntPair> script = bns.iterator();

        while (script.hasNext()) {
            IntPair arg = script.next();
            // New IntPair objects are made so that summing into the second list later never
            // changes the pairs in bns.
            spBns.add(new IntPair(arg.first, arg.second));
        }

        JsonArray SpBns = (JsonArray) jsonObject.get("SpBns");
        if (SpBns != null) {
            Iterator<JsonElement> it = SpBns.iterator();
            while (it.hasNext()) {
                JsonObject jsonObject1 = it.next().getAsJsonObject();

                int key = jsonObject1.get("t").getAsInt();
                int value = jsonObject1.get("v").getAsInt();

                // values for a key already present are added up, new keys are appended
                IntPair match = null;
                Iterator search = spBns.iterator();
                if (search != null) {
                    while (search.hasNext()) {
                        IntPair candidate = (IntPair) search.next();
                        // Only the first pair with a matching key is updated. Duplicate keys
                        // copied from Bns stay as separate pairs.
                        if (candidate.first == key) {
                            match = candidate;
                            break;
                        }
                    }
                }

                if (match == null) {
                    spBns.add(new IntPair(key, value));
                } else {
                    match.second = match.second + value;
                }
            }
        }

        // The order of both lists follows the order in the JSON arrays.
        return new SettingsEntry.ItemGroups(bns, spBns);
    }
}
