package app.model;

import app.model3.IntPair;
import app.model3.SettingsEntry;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds ItemGroups from an object holding optional Bns and SpBns arrays of entries with t and v
 * fields.
 */
public final class ResultDeserializer implements ca.m_2<SettingsEntry.ItemGroups>{
    @Override
    public final Object a(ca.n_2 jsonElement, fa.p_2.a_2 jsonDeserializationContext) throws JsonParseException {
        ca.p_2 jsonObject = jsonElement.a();
        ArrayList<IntPair> bns = new ArrayList<>();

        ca.l_2 Bns = (ca.l_2) jsonObject.a.get("Bns");
        if (Bns != null) {
            Iterator<ca.n_2> it = Bns.iterator();

            while (it.hasNext()) {
                ca.p_2 jsonObject1 = it.next().a();
                int key = jsonObject1.j("t").k();
                int value = jsonObject1.j("v").k();

                bns.add(new IntPair(key, value));
            }
        }

        ArrayList<IntPair> spBns = new ArrayList<>();

        // spBns starts with fresh IntPair copies, so summing SpBns values below leaves the pairs
        // in bns unchanged.
        Iterator<IntPair> script = bns.iterator();

        while (script.hasNext()) {
            IntPair arg = script.next();
            spBns.add(new IntPair(arg.first, arg.second));
        }

        ca.l_2 SpBns = (ca.l_2) jsonObject.a.get("SpBns");
        if (SpBns != null) {
            Iterator<ca.n_2> it = SpBns.iterator();
            while (it.hasNext()) {
                ca.p_2 jsonObject1 = it.next().a();

                int key = jsonObject1.j("t").k();
                int value = jsonObject1.j("v").k();

                // values for a key already present are added up, new keys are appended
                IntPair match = null;
                Iterator search = ra.s_2.h0(spBns);
                if (search != null) {
                    while (search.hasNext()) {
                        IntPair candidate = (IntPair) search.next();
                        // Only the first pair with this key receives the value; repeated keys that
                        // came from Bns stay separate.
                        if (candidate.first == key) {
                            match = candidate;
                            break;
                        }
                    }
                }

                // Bns [{t:1,v:2}] with SpBns [{t:1,v:3},{t:4,v:5}] gives bns (1,2) and spBns
                // (1,5),(4,5).
                if (match == null) {
                    spBns.add(new IntPair(key, value));
                } else {
                    match.second = match.second + value;
                }
            }
        }

        return new SettingsEntry.ItemGroups(bns, spBns);
    }
}
