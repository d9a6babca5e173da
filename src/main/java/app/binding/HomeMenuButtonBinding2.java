/*
 * Writes one home menu button's icon, badge, status mark, colours and edit-mode marks from eight
 * variables. The four observables (badge, opt, hint and label) are local fields 0 to 3, and each
 * one's dirty bit is 1 shifted by its field id, so a setter and a change notification mark the
 * same bit. executeBindings takes and clears the bits under the lock, then updates each view whose
 * own bit or the all bit 0x100 is set. Several writes are skipped on null, and a skipped view
 * keeps its previous icon or colour.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.settings.HomeMenuButtonLayoutParam;
import app.settings.MenuButtonOptionParam;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

/**
 * Fills home_menu_button. The badge count, the status and the two colours are observed.
 */
public class HomeMenuButtonBinding2 extends HomeMenuButtonBinding {

    /**
     * Slots 1 to 6 of the mapBindings array, in the order the base constructor takes the views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon_menu_button, 1);
        sViewsWithIds.put(R.id.txt_menu_button_name, 2);
        sViewsWithIds.put(R.id.txt_menu_button_badge, 3);
        sViewsWithIds.put(R.id.view_menu_button_status, 4);
        sViewsWithIds.put(R.id.view_menu_button_new_feature, 5);
        sViewsWithIds.put(R.id.btn_delete, 6);
    }

    // local fields: 0 badge, 1 opt, 2 hint, 3 label
    // 0x1 badge, 0x2 opt, 0x4 hint, 0x8 label, 0x10 param, 0x20 detail, 0x40 on, 0x80 new, 0x100 all
    private long mDirtyFlags = -1L;

    public HomeMenuButtonBinding2(DataBindingComponent bindingComponent, View root) {
        // The array has seven slots; slot 0 is not passed on to the base.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private HomeMenuButtonBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one for each observable variable.
        super(bindingComponent, root, 4, (QUANEFENAppIcon) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3], (View) bindings[4], (View) bindings[5], (View) bindings[6]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 alone is enough because every group's mask includes it, for example 0x101 for
            // the badge.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing can be set by id; callers use the typed setters.
        return false;
    }

    private void markDirty(long bit) {
        synchronized (this) {
            mDirtyFlags |= bit;
        }
        requestRebind();
    }

    @Override
    public void setBadge(ObservableField<Integer> badge) {
        // Registering first moves the listener from the previous observable to the new one before
        // the field is stored.
        updateRegistration(0, badge);
        mBadge = badge;
        markDirty(0x1L);
    }

    @Override
    public void setOpt(ObservableField<Integer> opt) {
        updateRegistration(1, opt);
        mOpt = opt;
        markDirty(0x2L);
    }

    @Override
    public void setHint(ObservableField<String> hint) {
        updateRegistration(2, hint);
        mHint = hint;
        markDirty(0x4L);
    }

    @Override
    public void setLabel(ObservableField<String> label) {
        updateRegistration(3, label);
        mLabel = label;
        markDirty(0x8L);
    }

    @Override
    public void setParam(HomeMenuButtonLayoutParam param) {
        mParam = param;
        markDirty(0x10L);
    }

    @Override
    public void setDetail(MenuButtonOptionParam detail) {
        mDetail = detail;
        markDirty(0x20L);
    }

    @Override
    public void setOn(Boolean on) {
        mOn = on;
        markDirty(0x40L);
    }

    @Override
    public void setNewFeatureVisible(Boolean newFeatureVisible) {
        mNewFeatureVisible = newFeatureVisible;
        markDirty(0x80L);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId < 0 || localFieldId > 3) {
            return false;
        }
        synchronized (this) {
            // The bit is 1 shifted by the field id. For example, field 2 (hint) gives 0x4, the
            // same bit that setHint sets.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x120L) != 0 && iconView != null) {
            Integer icon = mDetail != null ? mDetail.getIcon() : null;
            // A null or 0 icon is skipped, so the icon already shown stays.
            if (icon != null && icon != 0) {
                iconView.setText(icon);
            }
        }
        if ((dirtyFlags & 0x101L) != 0 && badgeView != null) {
            // A null observable or value counts as 0. A count of 3 shows "3" and makes the badge
            // visible; 0 hides it.
            int count = safeUnbox(mBadge != null ? mBadge.get() : null);
            badgeView.setText(String.valueOf(count));
            badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x102L) != 0 && statusView != null) {
            int status = safeUnbox(mOpt != null ? mOpt.get() : null);
            // Any nonzero status, including a negative one, shows the status mark.
            statusView.setVisibility(status != 0 ? View.VISIBLE : View.GONE);
        }
        // The hint string colours the icon through ResourceUtil. A null observable or value leaves
        // the current colour.
        if ((dirtyFlags & 0x104L) != 0 && iconView != null && mHint != null && mHint.get() != null) {
            iconView.setTextColor(ResourceUtil.INSTANCE.getColor(getRoot().getContext(), mHint.get()));
        }
        // The label string colours the title the same way, and is likewise skipped on null.
        if ((dirtyFlags & 0x108L) != 0 && titleView != null && mLabel != null && mLabel.get() != null) {
            titleView.setTextColor(ResourceUtil.INSTANCE.getColor(getRoot().getContext(), mLabel.get()));
        }
        if ((dirtyFlags & 0x140L) != 0 && deleteButton != null) {
            // The delete button shows only when on is true; null hides it, as does false.
            deleteButton.setVisibility(safeUnbox(mOn) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x180L) != 0 && newFeatureView != null) {
            newFeatureView.setVisibility(safeUnbox(mNewFeatureVisible) ? View.VISIBLE : View.GONE);
        }
    }
}
