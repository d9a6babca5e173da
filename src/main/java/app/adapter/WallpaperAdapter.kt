/*
 * Shows home-background wallpapers, each row with a formatted title, a selected badge, and either
 * a lock overlay or a loaded image. For unlocked items, onBindViewHolder resolves a
 * density-specific image URL, builds a request through PicassoImageLoader, adds a
 * CropTransformation, and starts the load with a HomeBackgroundCallback. Locked items never start
 * a load. When RecyclerView reuses a row, onViewRecycled cancels that row's request through the
 * same loader.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowHomeBackgroundImageBinding
import app.listeners.ResultCallback2 as ResultCallback
import app.listeners.WallpaperData
import address.book.ImageUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as c_2
import pa.PicassoImageLoader

/**
 * getItemCount and onBindViewHolder both read wallpaperDataList directly, so the count and the
 * bound items always come from the same list instance.
 */
class WallpaperAdapter(
    val context: Context,
    var wallpaperDataList: List<WallpaperData>,
    val bottomSheet: c_2,
    val wallpaperCategoryHandler: ResultCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = wallpaperDataList.size

    inner class WallpaperViewHolder(
        val binding: RowHomeBackgroundImageBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        binding: RecyclerView.ViewHolder,
        position: Int
    ) {
        /**
         * This hard cast throws for any other holder type; only onCreateViewHolder supplies
         * holders, and it always builds a WallpaperViewHolder.
         */
        val binder = binding as WallpaperViewHolder
        val item = wallpaperDataList[position]
        /**
         * isInvisible hides the image but keeps its layout space, and this reset runs on every
         * bind before any load starts.
         */
        binder.binding.image.isInvisible = true
        /**
         * The badge is turned on first so unlocked rows show it, and the locked branch below turns
         * it off again.
         */
        binder.binding.unlockedBadge.isVisible = true
        val displayName = item.sightHomeBackground.displayName
        val versionList = listOf(item.sightHomeBackground.displayVersion)
        /**
         * The display version is passed as the only format argument to the display name.
         */
        val title = ResourceUtil.formatString(context, displayName, versionList)
        binder.binding.titleText.text = title
        binder.binding.selectedBadge.isVisible = item.isSelected
        /**
         * 1.0f * 16 / 9f gives about 1.778, a 16:9 landscape ratio.
         */
        binder.binding.image.setAspectRatio(1.0f * 16 / 9f)
        val locked = !(item.unLocked)
        /**
         * The lock overlay and lock icon both follow the same flag, so they always appear
         * together.
         */
        binder.binding.lockBackground.isVisible = locked == true
        binder.binding.lockIcon.isVisible = locked == true
        if (locked) {
            binder.binding.unlockedHint.isVisible = false
            binder.binding.unlockedBadge.isVisible = false
        } else {
            // The URL depends on the screen's densityDpi, so devices with different densities may
            // load different image variants.
            val density = SightApplication.instance.displayInfo.densityDpi
            val url = ImageUtil.resolveImageUrl(density, item.sightHomeBackground.imageUrl)
            val request = PicassoImageLoader.f().g(url)
            request.g(bottomSheet)
            val transformation = CropTransformation(url)
            // Attach the transformation to the request data
            val requestData = request.b
            // A null key aborts the bind with IllegalArgumentException before the request is
            // changed.
            if (transformation.key() == null) {
                throw IllegalArgumentException("Transformation key must not be null.")
            }
            if (requestData.g == null) {
                requestData.g = ArrayList(2)
            }
            requestData.g.add(transformation)
            // The callback gets the row's binding, this adapter, the holder and the URL.
            request.d(
                binder.binding.image,
                HomeBackgroundCallback(binder.binding, this, binder, url)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RowHomeBackgroundImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return WallpaperViewHolder(binding)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only the recycled row's own request is cancelled; the other rows' images keep loading.
        PicassoImageLoader.f().b((holder as WallpaperViewHolder).binding.image)
    }
}
