/*
 * Animates the alpha of every child of a ViewGroup as a single value. The last value set is stored
 * in a view tag so that get can read it back.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.google.android.material.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty INSTANCE = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public final Object get(Object object) {
        ViewGroup viewGroup = ((ViewGroup) object);
        Float childrenAlpha = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
        if (childrenAlpha != null) {
            return childrenAlpha;
        } else {
            return Float.valueOf(1.0f);
        }
    }

    @Override
    public final void set(Object object, Object value) {
        ViewGroup viewGroup = ((ViewGroup) object);
        float alpha = ((float) (Float) value);
        // The tag is written before the children are updated. Children added later do not get this
        // alpha until set runs again.
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, (Float) value);
        int count = viewGroup.getChildCount();
        int i = 0;
        while (i < count) {
            viewGroup.getChildAt(i++).setAlpha(alpha);
        }
    }
}
