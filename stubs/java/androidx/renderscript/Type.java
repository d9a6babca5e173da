// Stand-in for androidx.renderscript.Type (not served here): the size of an allocation.
package androidx.renderscript;

/** Width and height of an allocation, in pixels. */
public class Type {
    final int width;
    final int height;

    Type(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return width;
    }

    public int getY() {
        return height;
    }
}
