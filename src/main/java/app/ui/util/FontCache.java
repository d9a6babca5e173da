/*
 * Loads typefaces from the app's font asset folder and keeps each one by name in a shared table,
 * so later requests skip the asset read.
 */
package app.ui.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class FontCache
{
    public static final Hashtable<String, Typeface> cache;

    static {
        cache = new Hashtable<>();
    }

    public FontCache() {
        super();
    }

    public static Typeface loadTypeface(Context context, String name) {
        Hashtable<String, Typeface> fonts = FontCache.cache;
        Typeface typeface = fonts.get(name);
        if(typeface != null) {
            return typeface;
        }

        try {
            AssetManager assets = context.getAssets();
            StringBuilder path = new StringBuilder();
            path.append("font/");
            path.append(name);
            typeface = Typeface.createFromAsset(assets, path.toString());
        }
        catch(Exception e) {
            // A failed load returns null and stores nothing, so the next call for that name tries
            // again.
            return null;
        }

        fonts.put(name, typeface);
        return typeface;
    }
}
