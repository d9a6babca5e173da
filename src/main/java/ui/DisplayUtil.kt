package ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object DisplayUtil {
    /** Gives the list a linear layout in the given orientation (0 horizontal, 1 vertical). */
    @JvmStatic
    fun setupRecyclerView(orientation: Int, recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, orientation, false)
    }
}
