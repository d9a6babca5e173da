package app.fragment

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Guide page; its help link (ClickRouter kind 23) opens the widget-fix guide dialog.
 */
class GuideFragment : Fragment() {
    /** Application context, read once the fragment is attached. */
    val appContext: Lazy<Context> = lazy { requireContext().applicationContext }
}
