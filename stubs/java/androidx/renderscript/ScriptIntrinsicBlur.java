// Stand-in for androidx.renderscript.ScriptIntrinsicBlur (not served here): a Gaussian blur in plain Java.
package androidx.renderscript;

import com.google.android.renderscript.Toolkit;

/** Blurs its input allocation into an output allocation of the same size. */
public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /** Blur radius, more than 0 and at most 25. */
    public void setRadius(float radius) {
        if (radius <= 0f || radius > 25f) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        if (input == null) {
            throw new IllegalStateException("No input set.");
        }
        if (output.type.width != input.type.width || output.type.height != input.type.height) {
            throw new IllegalArgumentException("Output must have the input's size.");
        }
        System.arraycopy(input.pixels, 0, output.pixels, 0, input.pixels.length);
        Toolkit.blur(output.pixels, output.type.width, output.type.height, radius);
    }

    public void destroy() {
    }
}
