/*
 * View binding for a spinner dropdown row with a left button: bind fetches the label, radio icon
 * and left button by id once, and inflate builds the row and passes it to bind.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding

import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** View binding of layout spinner_dropdown_item_with_left_button_alert (spinner_dropdown_item is ArrayAdapter's plain TextView). */
class SpinnerDropdownItemBinding private constructor(private val rootView: View) : ViewBinding {
    val label: TextView = rootView.requireViewById<TextView>(R.id.label)
    val radioIcon: TextView = rootView.requireViewById<TextView>(R.id.radio_icon)
    val leftButton: View = rootView.requireViewById<View>(R.id.left_button)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): SpinnerDropdownItemBinding {
            // Inflated unattached so the row itself is returned; it is added to parent only when
            // attachToParent is true and parent is non-null.
            val view = inflater.inflate(R.layout.spinner_dropdown_item_with_left_button_alert, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SpinnerDropdownItemBinding = SpinnerDropdownItemBinding(view)
    }
}
