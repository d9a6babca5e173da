/*
 * Data binding for a Lodestone banner row. mapBindings walks the root once and puts each view
 * whose id is in VIEW_ID_INDEXES at that index of an array. The private constructor casts the
 * entries into fields, and the row keeps the topic given through setTopics or setVariable.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.quanefen.sight.dto.response.LodestoneTopics;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

/**
 * Data binding of row_lodestone_banner: the banner image, the loading and content views, the
 * fallback shown when there is no banner, and the topic the row shows.
 */
public class RowLodestoneBannerBinding extends RootOnlyBinding {

    /**
     * Maps view ids to slots 1 to 4 of the array that mapBindings fills; the size 5 passed to
     * mapBindings must stay above the highest slot.
     */
    private static final SparseIntArray VIEW_ID_INDEXES = new SparseIntArray();

    static {
        VIEW_ID_INDEXES.put(R.id.img_banner, 1);
        VIEW_ID_INDEXES.put(R.id.view_loading, 2);
        VIEW_ID_INDEXES.put(R.id.view_content, 3);
        VIEW_ID_INDEXES.put(R.id.view_fallback, 4);
    }

    public final ImageView bannerImage;
    public final View loadingView;
    public final View contentView;
    public final View fallbackView;
    private LodestoneTopics topics;

    public RowLodestoneBannerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_ID_INDEXES));
    }

    private RowLodestoneBannerBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root);
        bannerImage = (ImageView) views[1];
        loadingView = (View) views[2];
        contentView = (View) views[3];
        fallbackView = (View) views[4];
    }

    public LodestoneTopics getTopics() {
        return topics;
    }

    public void setTopics(LodestoneTopics topics) {
        this.topics = topics;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted. A LodestoneTopics or a null is stored as the topic (null
        // clears it) and reported as handled, while other types return false. Storing does not
        // request a rebind.
        if (variable == null || variable instanceof LodestoneTopics) {
            setTopics((LodestoneTopics) variable);
            return true;
        }
        return false;
    }
}
