package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** View binding of the widget configure screen (layout activity_configure). */
class ActivityConfigureBinding private constructor(private val rootView: View) : ViewBinding {
    val title: TextView = rootView.findViewById<TextView>(R.id.title)
    val description: TextView = rootView.findViewById<TextView>(R.id.description)
    val primaryButton: View = rootView.findViewById<View>(R.id.primary_button)
    val secondaryButton: View = rootView.findViewById<View>(R.id.secondary_button)
    val helpButton: View = rootView.findViewById<View>(R.id.help_button)
    val filterButton: View = rootView.findViewById<View>(R.id.filter_button)
    val nameFormatButton: View = rootView.findViewById<View>(R.id.name_format_button)
    val nameFormatText: TextView = rootView.findViewById<TextView>(R.id.name_format_text)
    val showFirstCheck: CheckBox = rootView.findViewById<CheckBox>(R.id.show_first_check)
    val showSecondCheck: CheckBox = rootView.findViewById<CheckBox>(R.id.show_second_check)
    val spinner: Spinner = rootView.findViewById<Spinner>(R.id.spinner)
    val contentLayout: View = rootView.findViewById<View>(R.id.content_layout)
    val loadingLayout: View = rootView.findViewById<View>(R.id.loading_layout)
    val emptyLayout: View = rootView.findViewById<View>(R.id.empty_layout)
    val retryButton: View = rootView.findViewById<View>(R.id.retry_button)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityConfigureBinding {
            val view = inflater.inflate(R.layout.activity_configure, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ActivityConfigureBinding = ActivityConfigureBinding(view)
    }
}
