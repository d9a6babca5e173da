package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.listeners.WallpaperCategoryData
import com.quanefen.sight.common.util.ResourceUtil

/**
 * Asks before a wallpaper category that is not on the device yet is downloaded; confirming
 * hands over to the listener, which downloads and applies it.
 */
class WallpaperDownloadDialog(
    private val category: WallpaperCategoryData?,
    private val listener: Listener?
) : DialogFragment() {

    interface Listener {
        fun applyWallpaper()
    }

    /**
     * The system re-creates a shown dialog with this constructor (rotation, process restore). The
     * category and its listener are not kept, so onCreate closes the dialog.
     */
    constructor() : this(null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val name = category?.displayName.orEmpty()
        return AlertDialog.Builder(context)
            .setTitle(name)
            .setMessage(ResourceUtil.formatString(context, "home_background_download_confirm", listOf(name)))
            .setPositiveButton(ResourceUtil.formatString(context, "common_button_ok", null)) { _, _ ->
                listener?.applyWallpaper()
            }
            .setNegativeButton(ResourceUtil.formatString(context, "common_button_cancel", null), null)
            .create()
    }
}
