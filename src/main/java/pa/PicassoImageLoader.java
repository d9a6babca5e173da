package pa;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** Shared image loader over Picasso: g(url) starts a request, b/c cancel requests. */
public class PicassoImageLoader {
    private static volatile PicassoImageLoader instance;

    final Picasso picasso;

    PicassoImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    /** The shared loader. */
    public static PicassoImageLoader f() {
        PicassoImageLoader result = instance;
        if (result == null) {
            synchronized (PicassoImageLoader.class) {
                result = instance;
                if (result == null) {
                    result = new PicassoImageLoader(Picasso.get());
                    instance = result;
                }
            }
        }
        return result;
    }

    /** A request for the image at url (a null or blank url loads nothing and shows the placeholder). */
    public ImageRequestBuilder g(String url) {
        return new ImageRequestBuilder(this, url, 0);
    }

    /** Same as {@link #g(String)}. */
    public ImageRequestBuilder load(String url) {
        return g(url);
    }

    /** Cancels any request loading into view. */
    public void b(ImageView view) {
        picasso.cancelRequest(view);
    }

    /** Cancels every request carrying tag. */
    public void c(Object tag) {
        picasso.cancelTag(tag);
    }
}
