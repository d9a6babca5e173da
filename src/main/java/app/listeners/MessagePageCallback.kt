package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.FirestoreMessageDetailActivity

class MessagePageCallback(
    private val activity: FirestoreMessageDetailActivity,
) : ViewPager2.e_2() {
    /**
     * Keeps the tab layout matched to the given page position.
     */
    override fun c(position: Int) {
        FirestoreMessageDetailActivity.configureTab(
            activity,
            activity.tabLayout,
            position,
        )
    }
}
