// Stand-in for androidx.renderscript.Element (not served here).
package androidx.renderscript;

/** The pixel format of an allocation; only 4 unsigned bytes per pixel (RGBA) is used. */
public class Element {
    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
