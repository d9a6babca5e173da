/*
 * Binds a row with two icon views and two text views to three string observables held as local
 * fields 0 to 2. When one of them changes as a whole it sets its own dirty bit (0x1, 0x2 or 0x4),
 * while invalidateAll sets 0x10. executeBindings snapshots and clears the bits under the lock,
 * clears the three registrations and then uses masks to redo only the parts whose inputs changed.
 * Those parts are the login status of the button icon, the state icon text taken from a string
 * resource, and the state text, which is set to null.
 */
package app.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import androidx.databinding.adapters.TextViewBindingAdapter as TextBindingAdapter
import address.book.HomeStatusViews

class IconTextBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : DialogDismissListener(bindingComponent, view, 3, bindings[1] as QUANEFENAppIcon?, bindings[3] as QUANEFENAppIcon?, bindings[2] as TextView?, bindings[4] as TextView?) {
    @JvmField
    var mDirtyFlags = -1L

    constructor(bindingComponent: DataBindingComponent?, view: View) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, null)) {
    }

    init {
        buttonIcon.setTag(null)
        stateIcon.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        buttonText.setTag(null)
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
        var text: String? = null
        // Mask 0x1f spans bits 0x1 to 0x10; for example, a full invalidation (0x10) passes every
        // later mask (0x19, 0x1e and 0x1c), so all three views are rebound.
        if ((dirtyFlags and 0x1fL) != 0L) {
            // the bound observables are null, so their registrations are cleared
            if ((dirtyFlags and 0x19L) != 0L) {
                updateRegistration(0, null as Observable?)
            }
            if ((dirtyFlags and 0x1eL) != 0L) {
                updateRegistration(1, null as Observable?)
                updateRegistration(2, null as Observable?)
                if ((dirtyFlags and 0x1eL) != 0L) {
                    dirtyFlags = dirtyFlags or 0x20L
                }
                text = stateIcon.getResources().getString(R.string.ICON_app_world_wanderer)
            }
        }
        if ((dirtyFlags and 0x19L) != 0L) {
            HomeStatusViews.updateLoginStatus(buttonIcon, null)
        }
        // After onChangeTextState sets 0x2, only this mask matches (0x2 and 0x1e give 0x2, while
        // 0x2 and 0x19 and 0x2 and 0x1c give 0), so only the state icon text is rewritten.
        if ((dirtyFlags and 0x1eL) != 0L) {
            TextBindingAdapter.setText(stateIcon, text)
        }
        if ((dirtyFlags and 0x1cL) != 0L) {
            TextBindingAdapter.setText(stateText, null)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Local field ids follow the registration slots 0 to 2; an unknown id returns false, so no
        // rebind is marked.
        when (localFieldId) {
            0 -> {
                return onChangeButtonState(`object` as ObservableField<String?>?, fieldId)
            }
            1 -> {
                `object` as ObservableField<String?>?
                return onChangeTextState(fieldId)
            }
            2 -> {
                `object` as ObservableField<String?>?
                return onChangeIconState(fieldId)
            }
            else -> return false
        }
    }

    private fun onChangeButtonState(buttonState: ObservableField<String?>?, fieldId: Int): Boolean {
        when (fieldId) {
            // field id 0 stands for a change of the whole observable
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1
                }
                return true
            }
        }
        return false
    }

    /**
     * Works like onChangeButtonState but for the text observable and flags bit 0x2; any other
     * field id returns false and leaves the flags unchanged.
     */
    fun onChangeTextState(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2
                }
                return true
            }
        }
        return false
    }

    /**
     * Flags bit 0x4 for the icon observable, which masks 0x1e and 0x1c both match, so the state
     * icon and the state text are both rewritten.
     */
    fun onChangeIconState(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4
                }
                return true
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
