package pa;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.List;

/**
 * One image request: its settings are collected here and handed to Picasso when it is loaded
 * (d/into into a view, c/get synchronously). Memory flags: bit 1 skips the memory cache on read,
 * bit 2 keeps the result out of it.
 */
public class ImageRequestBuilder {
    /** What to load and how to shape it. */
    public static class Data {
        public final String url;
        public final int resourceId;
        /** Center-crop into the target size. */
        public boolean e;
        /** Gravity of the center crop (android.view.Gravity). */
        public int f;
        /** Transformations, in order; created on first use. */
        public List<ImageTransformation> g;

        Data(String url, int resourceId) {
            this.url = url;
            this.resourceId = resourceId;
        }
    }

    public final PicassoImageLoader a;
    public final Data b;
    /** Resize to the target view once it is measured. */
    public boolean c;
    /** Image shown while loading; 0 for none. */
    public int placeholderResId;
    /** Image shown when the load fails; 0 for none. */
    public int f;
    public int memoryFlags;
    public boolean noFade;
    public Object tag;

    public ImageRequestBuilder(PicassoImageLoader loader, String url, int resourceId) {
        this.a = loader;
        this.b = new Data(url, resourceId);
    }

    /** Sets the memory cache flags (bit 1 no read, bit 2 no store). */
    public ImageRequestBuilder e(int flags) {
        memoryFlags |= flags;
        return this;
    }

    public ImageRequestBuilder setPolicy(int flags) {
        return e(flags);
    }

    public ImageRequestBuilder setFlags(int flags) {
        return e(flags);
    }

    public ImageRequestBuilder priority(int flags) {
        return e(flags);
    }

    /** Sets the image shown when the load fails. */
    public ImageRequestBuilder f(int resId) {
        if (resId == 0) {
            throw new IllegalArgumentException("Error image resource invalid.");
        }
        f = resId;
        return this;
    }

    public ImageRequestBuilder errorImage(int resId) {
        return f(resId);
    }

    public ImageRequestBuilder placeholder(int resId) {
        if (resId == 0) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        }
        placeholderResId = resId;
        return this;
    }

    public ImageRequestBuilder setPlaceholder(int resId) {
        return placeholder(resId);
    }

    /** Shows the image without the fade-in. */
    public ImageRequestBuilder b() {
        noFade = true;
        return this;
    }

    public ImageRequestBuilder g(Object requestTag) {
        if (requestTag == null) {
            throw new IllegalArgumentException("Tag invalid.");
        }
        tag = requestTag;
        return this;
    }

    private RequestCreator creator() {
        RequestCreator creator = b.resourceId != 0
                ? a.picasso.load(b.resourceId)
                : a.picasso.load(b.url == null || b.url.trim().isEmpty() ? null : b.url);
        if (c) creator.fit();
        if (b.e) creator.centerCrop(b.f);
        if (b.g != null) {
            for (ImageTransformation transformation : b.g) creator.transform(transformation);
        }
        if (placeholderResId != 0) creator.placeholder(placeholderResId);
        if (f != 0) creator.error(f);
        if (noFade) creator.noFade();
        if (tag != null) creator.tag(tag);
        if ((memoryFlags & 1) != 0) creator.memoryPolicy(MemoryPolicy.NO_CACHE);
        if ((memoryFlags & 2) != 0) creator.memoryPolicy(MemoryPolicy.NO_STORE);
        return creator;
    }

    /** Loads into view and reports the outcome to callback (may be null). */
    public void d(ImageView view, final ImageTargetCallback callback) {
        if (view == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        creator().into(view, callback == null ? null : new Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                callback.a(e);
            }
        });
    }

    public void into(ImageView view, ImageTargetCallback callback) {
        d(view, callback);
    }

    /** Loads the bitmap synchronously; must not run on the main thread. */
    public Bitmap c() throws IOException {
        return creator().get();
    }

    public Bitmap get() throws IOException {
        return c();
    }
}
