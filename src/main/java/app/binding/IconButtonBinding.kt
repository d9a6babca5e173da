/*
 * Binds a row with two icon views and two text views, filling the bindings array partly from a map
 * of view ids and clearing the tags of the root and the two state views. It has no variables or
 * observed fields: setVariable and onFieldChange always return false. Only invalidateAll, which
 * sets dirty bit 0x2 and requests a rebind, leads executeBindings into its block, and that block
 * only reads shared values.
 */
package app.binding

import android.app.Activity
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import address.book.HomeStatusViews

class IconButtonBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : DialogDismissListener(bindingComponent, view, 0, bindings[3] as QUANEFENAppIcon?, bindings[1] as QUANEFENAppIcon?, bindings[4] as TextView?, bindings[2] as TextView?) {
    @JvmField
    var mDirtyFlags = -1L

    constructor(bindingComponent: DataBindingComponent?, view: View) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds)) {
    }

    init {
        stateIcon.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        stateText.setTag(null)
        view.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Mask 0x3 covers bit 0x2 from invalidateAll, so the shared values are read on every full
        // rebind.
        if ((dirtyFlags and 0x3L) != 0L) {
            // the adapters of these views only read shared state here
            val defaultState = HomeStatusViews.badgeMax
            val activity: Activity? = SightApplication.instance.activityTracker.currentActivity
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    companion object {

        @JvmField
        val sViewsWithIds: SparseIntArray
        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.icon_btn_name, 3)
            sViewsWithIds.put(R.id.txt_btn_name, 4)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
