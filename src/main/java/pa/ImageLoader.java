/*
 * Each of the four static accessors delegates to PicassoImageLoader.f(), so all of them return the
 * same lazily created loader built on Picasso.get().
 */
package pa;

/** Entry points to the shared image loader {@link PicassoImageLoader}. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static PicassoImageLoader f() {
        return PicassoImageLoader.f();
    }

    public static PicassoImageLoader get() {
        return PicassoImageLoader.f();
    }

    public static PicassoImageLoader getInstance() {
        return PicassoImageLoader.f();
    }

    public static PicassoImageLoader from() {
        return PicassoImageLoader.f();
    }
}
