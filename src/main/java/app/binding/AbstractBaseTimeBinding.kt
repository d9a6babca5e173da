package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** Binding of one filter tab row (layout row_filter_tab): a single icon text. Binds no variables. */
class AbstractBaseTimeBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {
    @JvmField
    val iconText: TextView = root.requireViewById<TextView>(R.id.icon_text)

    private var dirty = true

    /** Runs any pending binding pass now. */
    fun f() = executePendingBindings()

    override fun executeBindings() {
        synchronized(this) { dirty = false }
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirty }

    override fun invalidateAll() {
        synchronized(this) { dirty = true }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AbstractBaseTimeBinding {
            val view = inflater.inflate(R.layout.row_filter_tab, parent, false)
            if (attachToParent) parent?.addView(view)
            return AbstractBaseTimeBinding(view)
        }
    }
}
