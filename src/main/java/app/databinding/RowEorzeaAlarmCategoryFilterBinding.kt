/*
 * Data binding for an alarm category filter row that has no observable fields (the count is 0).
 * inflate creates the row with no binding component, and the constructor finds the icon view once.
 * Every binding hook is a no-op.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Views of R.layout.row_eorzea_alarm_category_filter: one alarm category icon in the filter row.
 * The layout binds no variables; the adapter sets the icon itself.
 */
class RowEorzeaAlarmCategoryFilterBinding(bindingComponent: Any?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    @JvmField val iconImage: ImageView = root.findViewById(R.id.img_icon)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {}

    /**
     * Unlike RootOnlyBinding, this requests no rebind, and hasPendingBindings is always false, so
     * executePendingBindings does nothing for this row.
     */
    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RowEorzeaAlarmCategoryFilterBinding =
            RowEorzeaAlarmCategoryFilterBinding(null, inflater.inflate(R.layout.row_eorzea_alarm_category_filter, parent, attachToParent))
    }
}
