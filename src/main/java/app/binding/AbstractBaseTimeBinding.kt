/*
 * Base binding for one base-time filter row, holding its icon text view. The static inflate goes
 * through DataBindingUtil with the default component, so it returns whatever binding the data
 * binding mapper creates for this layout, typed as this base.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** Base binding of one base-time filter row (layout row_eorzea_alarm_base_time_filter); BaseTimeBinding implements it. */
abstract class AbstractBaseTimeBinding(
    bindingComponent: Any?,
    root: View,
    @JvmField val iconText: QUANEFENTextView
) : ViewDataBinding(bindingComponent, root, 0) {

    /** Runs any pending binding pass now. */
    fun f() = executePendingBindings()

    companion object {
        // The default component is whatever was set on DataBindingUtil, which may be null.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AbstractBaseTimeBinding =
            DataBindingUtil.inflate(inflater, R.layout.row_eorzea_alarm_base_time_filter, parent, attachToParent,
                DataBindingUtil.getDefaultComponent())
    }
}
