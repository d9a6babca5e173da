/*
 * View binding for the widget preview page: bind fetches the preview container and the name text
 * by id, and inflate builds the page and passes it to bind.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** View binding of the widget preview page (layout fragment_widget_preview). */
class WidgetPreviewBinding private constructor(private val rootView: View) : ViewBinding {
    val previewContainer: FrameLayout = rootView.requireViewById<FrameLayout>(R.id.preview_container)
    val nameText: TextView = rootView.requireViewById<TextView>(R.id.name_text)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): WidgetPreviewBinding {
            val view = inflater.inflate(R.layout.fragment_widget_preview, parent, false)
            // The page is inflated unattached so that it is what gets returned, then added to
            // parent only when asked and parent is non-null.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): WidgetPreviewBinding = WidgetPreviewBinding(view)
    }
}
