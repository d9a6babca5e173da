/*
 * View binding for a home background-image row: bind looks up each child view once by id and keeps
 * it in a field, and inflate creates the row and hands it to bind.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** View binding of layout row_home_background_image. */
class RowHomeBackgroundImageBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * requireViewById throws IllegalArgumentException when the layout lacks the id, so a missing
     * view fails when the binding is built, not when the field is first used.
     */
    val image: AspectRatioImageView = rootView.requireViewById<AspectRatioImageView>(R.id.image)
    val backgroundImage: View = rootView.requireViewById<View>(R.id.background_image)
    val titleText: TextView = rootView.requireViewById<TextView>(R.id.title_text)
    val selectedBadge: View = rootView.requireViewById<View>(R.id.selected_badge)
    val unlockedBadge: View = rootView.requireViewById<View>(R.id.unlocked_badge)
    val unlockedHint: View = rootView.requireViewById<View>(R.id.unlocked_hint)
    val lockBackground: View = rootView.requireViewById<View>(R.id.lock_background)
    val lockIcon: View = rootView.requireViewById<View>(R.id.lock_icon)
    val errorView: View = rootView.requireViewById<View>(R.id.error_view)
    val progressBar: View = rootView.requireViewById<View>(R.id.progress_bar)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): RowHomeBackgroundImageBinding {
            // Inflating with attachToParent false returns the row itself while still using parent
            // for its layout params; with true the inflater would return the parent instead.
            val view = inflater.inflate(R.layout.row_home_background_image, parent, false)
            // The row is attached by hand only when asked; with a null parent the flag has no
            // effect.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): RowHomeBackgroundImageBinding = RowHomeBackgroundImageBinding(view)
    }
}
