package pa;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** A bitmap transformation applied to a loaded image: a(source) returns the result, key() names it for caching. */
public interface ImageTransformation extends Transformation {
    Bitmap a(Bitmap source);

    String key();

    @Override
    default Bitmap transform(Bitmap source) {
        return a(source);
    }
}
