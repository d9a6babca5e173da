/*
 * Updates a wallpaper row's views for two outcomes: onSuccess shows the image and wires a click
 * listener carrying backgroundId, while a(e) shows the error view, and both hide the progress bar.
 * applyBackground saves the image at screen size on the IO dispatcher, then reports the data and
 * dismisses the bottom sheet.
 */
package app.adapter

import android.view.View
import app.binding.RowHomeBackgroundImageBinding
import app.home.HomeBackgroundImageProcessor
import app.home.SaveHomeBackgroundImageTask
import app.listeners.AlarmSwitchListener
import app.listeners.WallpaperData
import com.quanefen.sight.SightApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeBackgroundCallback(
  val binding: RowHomeBackgroundImageBinding,
  val dialog: WallpaperAdapter,
  val item: WallpaperAdapter.WallpaperViewHolder,
  val backgroundId: String
) : pa.e {
  override fun onSuccess() {
    binding.backgroundImage.visibility = View.VISIBLE
    binding.backgroundImage.setOnClickListener(AlarmSwitchListener(2, dialog, item, backgroundId))
    binding.errorView.visibility = View.GONE
    binding.progressBar.visibility = View.GONE
  }

  override fun a(e: Exception) {
    binding.errorView.visibility = View.VISIBLE
    binding.progressBar.visibility = View.GONE
  }

  /**
   * Saves the background image, then notifies the handler and dismisses the bottom sheet.
   */
  suspend fun applyBackground(
    url: String,
    processor: HomeBackgroundImageProcessor,
    adapter: WallpaperAdapter,
    data: WallpaperData
  ) {
    with(SightApplication.instance) {
      val width = screenWidth
      val height = screenHeight
      val task = adapter.bottomSheet
      // withContext suspends until save() returns, so the handler and dismiss below run only after
      // the save finishes, and back on the caller's context.
      withContext(Dispatchers.IO) { SaveHomeBackgroundImageTask(url, task, processor, width, height).save() }
    }
    adapter.wallpaperCategoryHandler.setResultListener(data)
    adapter.bottomSheet.dismiss()
  }
}
