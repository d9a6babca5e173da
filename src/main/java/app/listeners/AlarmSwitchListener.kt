/*
 * Handles a click on a wallpaper row. For type 2 it takes the adapter, the row's holder and the
 * image url from its three untyped slots, looks up that row's data, and starts a main-thread
 * coroutine that applies the image as the home background. Any other type does nothing.
 */
package app.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HomeBackgroundCallback
import app.adapter.WallpaperAdapter
import app.home.HomeBackgroundImageProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// type selects which click action this listener performs
class AlarmSwitchListener(
    private val type: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            // Type 2: a loaded wallpaper row was tapped; save it as the home background.
            2 -> {
                // These casts throw ClassCastException if type 2 is paired with other arguments.
                val adapter = first as WallpaperAdapter
                val holder = second as WallpaperAdapter.WallpaperViewHolder
                val url = third as String
                val position = holder.bindingAdapterPosition
                // A holder that is not bound to a row reports NO_POSITION, which would be an
                // invalid list index.
                if (position == RecyclerView.NO_POSITION) return
                val data = adapter.wallpaperDataList[position]
                val callback = HomeBackgroundCallback(holder.binding, adapter, holder, url)
                val processor = HomeBackgroundImageProcessor(adapter.context)
                CoroutineScope(Dispatchers.Main).launch {
                    callback.applyBackground(url, processor, adapter, data)
                }
            }
        }
    }
}
