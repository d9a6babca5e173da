/*
 * Reacts to results sent to the home screen and to inset dispatch. A return-to-top result scrolls
 * the pager to page 0, reloads the menu sections and shows the empty state; each inset pass
 * applies the application's stored top and bottom insets as margin and padding.
 */
package app.listeners

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.SightBaseActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.adapter.MenuGridAdapter
import util001.framework.init.BA

/**
 * Handles intents and window insets for the home screen.
 */
class HomeActivityHandler(val activity: HomeActivity) : SightBaseActivity.ResultCallback, OnApplyWindowInsetsListener {

    override fun onResult(intent: Intent) {
        // Only the return-to-top action is handled; any other or missing action does nothing.
        when (intent.getStringExtra(BA.EXTRA_ACTION)) {
            BA.ACTION_RETURN_TOP -> {
                val viewPager = activity.binding.viewPager
                viewPager.setCurrentItem(0, true)

                val adapter = viewPager.adapter
                // Sections reload only when the pager uses the menu grid adapter; the view model
                // and adapter then share one fresh list.
                if (adapter is MenuGridAdapter) {
                    val viewModel = adapter.viewModel
                    viewModel.sections = viewModel.messageStore.loadSections()
                    adapter.items = viewModel.sections
                    adapter.notifyDataSetChanged()
                }
                activity.showEmptyState()
            }
        }
    }

    /**
     * Insets come from the application, not the argument, which is returned unchanged; reassigning
     * layoutParams makes the new margin take effect.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Update character sticky content margin for top inset
        activity.findViewById<FrameLayout>(R.id.frame_character)?.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = SightApplication.instance.topInset
            layoutParams = params
        }

        activity.binding.bottomLayout.setPadding(
            0,
            SightApplication.instance.topInset,
            0,
            SightApplication.instance.bottomInset
        )
        activity.binding.networkStatusAlert.setPadding(
            0,
            SightApplication.instance.topInset,
            0,
            SightApplication.instance.bottomInset
        )
        return insets
    }
}
