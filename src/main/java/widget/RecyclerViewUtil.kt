package widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** RecyclerView setup helpers. */
object RecyclerViewUtil {
    /**
     * Lays the list out in one line; orientation is RecyclerView.HORIZONTAL (0) or
     * RecyclerView.VERTICAL (1).
     */
    @JvmStatic
    fun setLinearLayout(orientation: Int, recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, orientation, false)
    }
}
