/*
 * Reads TypedArray values only when the matching android-namespace attribute is actually written
 * in the XML being parsed, and falls back to defaults otherwise. It also turns tint and color
 * attributes into a ColorStateList or a ComplexColor. hasAttribute is the shared presence check.
 * The color methods use getValue to tell color literals from resource references, and they load
 * references from their resource XML.
 */
package app.resources.attrs;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import org.xmlpull.v1.XmlPullParser;

public final class TypedArrayHelper {

    /**
     * When the attribute is absent from the XML, the TypedArray is never read, so a value a theme
     * or style supplies at that index is ignored.
     */
    public static int getInt(TypedArray a, XmlPullParser parser, String attrName, int index, int defaultValue) {
        boolean hasAttr = hasAttribute(parser, attrName);
        return hasAttr ? a.getInt(index, defaultValue) : defaultValue;
    }

    public static float getFloat(TypedArray a, XmlPullParser parser, String attrName, int index, float defaultValue) {
        boolean hasAttr = hasAttribute(parser, attrName);
        return hasAttr ? a.getFloat(index, defaultValue) : defaultValue;
    }

    /**
     * Returns null both when the attribute is absent and when getString finds no value at index.
     */
    public static String getString(TypedArray a, XmlResourceParser parser, String attrName, int index) {
        boolean hasAttr = hasAttribute(parser, attrName);
        return hasAttr ? a.getString(index) : null;
    }

    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        // Only the android namespace is checked, so an attribute written in any other namespace
        // counts as absent.
        String attrValue = parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName);
        return attrValue != null;
    }

    public static TypedArray obtainStyledAttributes(Resources resources, Resources.Theme theme, AttributeSet attrs, int[] attrIds) {
        // Without a theme, obtainAttributes resolves against resources alone. With a theme, no
        // default style attribute or style resource is applied.
        return theme == null
                ? resources.obtainAttributes(attrs, attrIds)
                : theme.obtainStyledAttributes(attrs, attrIds, 0 /*defStyleAttr*/, /*defStyleRes*/ 0);
    }

    /**
     * @return null if the tint attribute is missing or its color resource can't be loaded.
     */
    @Nullable
    public static ColorStateList resolveColorStateList(TypedArray a, XmlPullParser parser, Resources.Theme theme) {
        boolean tintAttr = TypedArrayHelper.hasAttribute(parser, "tint");
        if (!tintAttr) {
            return null;
        }
        TypedValue typedValue = new TypedValue();
        // The tint value is always read at index 1, so the attribute array must place the tint
        // attribute second.
        a.getValue(1, typedValue);
        // A theme reference left unresolved, for example after obtainAttributes with no theme,
        // cannot become a color, so this throws instead of returning null.
        if (typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
            throw new UnsupportedOperationException("Failed to resolve attribute at index 1: " + typedValue);
        }
        if ((typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT)) {
            // A color literal becomes a ColorStateList with that single color for all states.
            return ColorStateList.valueOf(typedValue.data);
        }
        Resources resources = a.getResources();
        // With no resource at index 1, tintResId is 0 and getXml throws; the catch turns that into
        // a null result.
        int tintResId = a.getResourceId(1, 0);
        // Not a color literal: load the referenced color state list resource.
        try {
            return ColorStateListLoader.createFromXml(resources, resources.getXml(tintResId), theme);
        } catch (Exception e) {
            return null;
        }
    }

    public static ComplexColor getComplexColor(TypedArray a, XmlPullParser parser, Resources.Theme theme, String attrName, int index) {
        final boolean colorAttr = TypedArrayHelper.hasAttribute(parser, attrName);
        if (!colorAttr) {
            // An absent attribute yields the (null, null, 0) ComplexColor, the same fallback used
            // at the end.
            return new ComplexColor(null, null, 0);
        }
        TypedValue typedValue = new TypedValue();
        a.getValue(index, typedValue);
        if ((typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT)) {
            return new ComplexColor(null, null, typedValue.data);
        }

        Resources resources = a.getResources();
        int baseColorRes = a.getResourceId(index, 0);
        ComplexColor complexColor;
        try {
            // Any failure to inflate, including resource id 0, falls through to the (null, null,
            // 0) value, so this method never returns null.
            complexColor = ComplexColor.inflate(resources, baseColorRes, theme);
        } catch (Exception e) {
            complexColor = null;
        }

        if (complexColor != null) {
            return complexColor;
        }
        return new ComplexColor(null, null, 0);
    }
}
