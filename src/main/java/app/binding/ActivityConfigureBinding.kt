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
    val title: TextView = rootView.requireViewById<TextView>(R.id.title)
    val description: TextView = rootView.requireViewById<TextView>(R.id.description)
    val primaryButton: View = rootView.requireViewById<View>(R.id.primary_button)
    val secondaryButton: View = rootView.requireViewById<View>(R.id.secondary_button)
    val helpButton: View = rootView.requireViewById<View>(R.id.help_button)
    val filterButton: View = rootView.requireViewById<View>(R.id.filter_button)
    val nameFormatButton: View = rootView.requireViewById<View>(R.id.name_format_button)
    val nameFormatText: TextView = rootView.requireViewById<TextView>(R.id.name_format_text)
    val showFirstCheck: CheckBox = rootView.requireViewById<CheckBox>(R.id.show_first_check)
    val showSecondCheck: CheckBox = rootView.requireViewById<CheckBox>(R.id.show_second_check)
    val spinner: Spinner = rootView.requireViewById<Spinner>(R.id.spinner)
    val contentLayout: View = rootView.requireViewById<View>(R.id.content_layout)
    val loadingLayout: View = rootView.requireViewById<View>(R.id.loading_layout)
    val emptyLayout: View = rootView.requireViewById<View>(R.id.empty_layout)
    val retryButton: View = rootView.requireViewById<View>(R.id.retry_button)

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
