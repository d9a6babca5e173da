package callbacks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanefen.sight.view.FellowshipRecruitingActivity

/** Pull-to-refresh handling for a screen, chosen by kind. */
class RefreshHandler(private val owner: Any, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        when (kind) {
            // Recruitment search runs again with the current filters and sort.
            10 -> (owner as FellowshipRecruitingActivity).search()
        }
    }
}
