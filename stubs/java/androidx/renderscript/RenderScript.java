// Stand-in for androidx.renderscript (not served here): a context object; the work is done in plain Java.
package androidx.renderscript;

import android.content.Context;

/** The context that allocations and scripts are created in. */
public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
