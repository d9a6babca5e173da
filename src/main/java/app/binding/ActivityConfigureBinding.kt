/*
 * Hand-written view binding for the widget configure screen: inflate and bind look up every view
 * by id once, during construction, and keep each as a read-only property. requireViewById throws
 * if an id is missing, so a layout that lacks one of these views fails when it is bound rather
 * than later, when the view is used. The binding holds no state beyond the root and the views it
 * found.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** View binding of the widget configure screen (layout activity_configure). */
class ActivityConfigureBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The lookups run in declaration order during construction, and each one searches the whole
     * subtree under the root.
     */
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
    /**
     * The pager and the tab layout are only found here; this binding does not connect them to each
     * other.
     */
    val viewPager: ViewPager2 = rootView.requireViewById<ViewPager2>(R.id.view_pager)
    val tabLayout: TabLayout = rootView.requireViewById<TabLayout>(R.id.tab_layout)
    val container: View = rootView.requireViewById<View>(R.id.container)
    val headerText: TextView = rootView.requireViewById<TextView>(R.id.header_text)
    val scripLabelText: TextView = rootView.requireViewById<TextView>(R.id.scrip_label_text)
    val changeButton: View = rootView.requireViewById<View>(R.id.change_button)
    val noticeText: TextView = rootView.requireViewById<TextView>(R.id.notice_text)
    val settingsContainer: View = rootView.requireViewById<View>(R.id.settings_container)
    val selectLayout: View = rootView.requireViewById<View>(R.id.select_layout)
    val emptyMessage: TextView = rootView.requireViewById<TextView>(R.id.empty_message)
    val emptyNote: TextView = rootView.requireViewById<TextView>(R.id.empty_note)
    val saveButton: View = rootView.requireViewById<View>(R.id.save_button)
    val matchView: View = rootView.requireViewById<View>(R.id.match_view)

    /**
     * Returns the view given to bind, which is the inflated layout root and not the parent.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityConfigureBinding {
            // Inflated with attachToParent false so that the returned view is the layout root;
            // with true, inflate would return the parent, which would then become this binding's
            // root.
            val view = inflater.inflate(R.layout.activity_configure, parent, false)
            // The view is attached by hand afterwards; when parent is null, the flag has no effect
            // and the view stays detached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Creates a new binding on each call; no binding is stored on or reused from the view.
         */
        @JvmStatic
        fun bind(view: View): ActivityConfigureBinding = ActivityConfigureBinding(view)
    }
}
