/*
 * Holds the alarm screen's views, each looked up once at construction through requireView. A
 * layout missing any listed id makes construction throw IllegalStateException. The ViewDataBinding
 * callbacks are overridden as no-ops, so data binding never marks this binding dirty, and inflate
 * passes a null binding component.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Views of R.layout.activity_eorzea_alarm. The layout binds no variables, so there is nothing to
 * execute; the activity drives every view itself.
 */
class ActivityEorzeaAlarmBinding(bindingComponent: Any?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    @JvmField val alarmCount: TextView = root.requireView(R.id.txt_alarm_count)
    @JvmField val snackbarHost: View = root.requireView(R.id.view_snackbar_host)
    @JvmField val alarmList: RecyclerView = root.requireView(R.id.recycler_alarm_list)
    @JvmField val iconList: RecyclerView = root.requireView(R.id.recycler_icon_list)
    @JvmField val filterList: RecyclerView = root.requireView(R.id.recycler_category_filter)
    @JvmField val iconFilterClear: TextView = root.requireView(R.id.btn_icon_filter_clear)
    @JvmField val filterAll: View = root.requireView(R.id.btn_filter_all)
    @JvmField val addButton: View = root.requireView(R.id.btn_add_alarm)
    @JvmField val warning: Warning = root.requireView(R.id.view_warning)

    /**
     * Returning false reports that no observed field change needs a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    /**
     * Returning false tells generic callers that this binding has no variable with that id.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityEorzeaAlarmBinding =
            ActivityEorzeaAlarmBinding(null, inflater.inflate(R.layout.activity_eorzea_alarm, parent, attachToParent))
    }
}
