package pa;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** Shared image loader over Picasso: g(url) starts a request, b/c cancel requests. */
public class u_2 {
    private static volatile u_2 instance;

    final Picasso picasso;

    u_2(Picasso picasso) {
        this.picasso = picasso;
    }

    /** The shared loader. */
    public static u_2 f() {
        u_2 result = instance;
        if (result == null) {
            synchronized (u_2.class) {
                result = instance;
                if (result == null) {
                    result = new u_2(Picasso.get());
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
