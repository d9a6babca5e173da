/*
 * Binds a LiveData load state to three child views (a loading icon, a warning view and a web view)
 * and shows only the one that matches the state. setLoadState registers the LiveData as local
 * field 0 and sets dirty bit 0x1, and onFieldChange routes later value changes through
 * onChangeLoadState to set the same bit. invalidateAll sets bit 0x2 instead. Each of these asks
 * for a rebind, and executeBindings later snapshots and clears the bits under the object lock
 * before it updates visibility.
 */
package app.binding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.ui.app.Warning

class EmbeddedWebViewBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : ChatRowCopyAction(bindingComponent, view, bindings[1] as LoadingIcon?, bindings[2] as Warning?, bindings[3] as SightWebView?) {
    @JvmField
    var mDirtyFlags = -1L

    constructor(bindingComponent: DataBindingComponent?, view: View) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null)) {
    }

    init {
        // The tags of the mapped child views are cleared, and the root is tagged with this binding
        // so the binding can be found from its root view; invalidateAll then queues the first full
        // bind.
        loadingIcon.setTag(null)
        (bindings[0] as FrameLayout).setTag(null)
        warning.setTag(null)
        webView.setTag(null)
        view.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }

    public override fun executeBindings() {
        var state: Any? = null
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val loadState = mLoadState
        // Mask 3 covers both bits, so either a full invalidation or a state change refreshes the
        // views; any other bits leave the views as they are.
        val dirtyFlagsForState = dirtyFlags and 3L
        var loading = false
        var loader = false
        var warning = false
        if (dirtyFlagsForState != 0L) {
            // With a null LiveData or a null value, state stays null and all three flags stay
            // false, so every child view is hidden.
            if (loadState != null) {
                state = loadState.value
            }
            loading = state === CommonEmbeddedWebView.LoadState.LOADING
            loader = state === CommonEmbeddedWebView.LoadState.LOADED
            warning = state === CommonEmbeddedWebView.LoadState.ERROR
        }
        if (dirtyFlagsForState != 0L) {
            this.loadingIcon.setVisibility(View.VISIBLE.takeIf { loading } ?: View.GONE)
            this.warning.setVisibility(View.VISIBLE.takeIf { warning } ?: View.GONE)
            // A hidden web view is also set to alpha 0, so each later LOADED state fades it in
            // from fully transparent over 300 ms.
            if (!loader) {
                this.webView.setVisibility(View.GONE)
                this.webView.setAlpha(0F)
            } else {
                this.webView.setVisibility(View.VISIBLE)
                this.webView.animate().alpha(1F).setDuration(300).start()
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeLoadState(`object` as LiveData<*>?, fieldId)
            }
            else -> return false
        }
    }

    private fun onChangeLoadState(loadState: LiveData<*>?, fieldId: Int): Boolean {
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

    override fun setLoadState(loadState: LiveData<*>?) {
        // observe the live data as local field 0
        updateLiveDataRegistration(0, loadState)
        mLoadState = loadState
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1
        }
        notifyPropertyChanged(18)
        requestRebind()
    }
}
