/*
 * Shows Lodestone topics as banner rows bound through RowLodestoneBannerBinding, loading each
 * banner image with options built from the holder. An empty list still yields one row, which only
 * reveals the fallback view. A failure while starting the image load hides the image and shows the
 * fallback instead.
 */
package app.adapter

import address.book.ImageUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowLodestoneBannerBinding
import com.quanefen.sight.dto.response.LodestoneTopics
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Lodestoneトピックのバナー一覧アダプター.
 */
class LodestoneBannerAdapter(
        val items: List<LodestoneTopics>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // An empty list reports one row so the fallback has a place; for example, size 0 gives 1
        // and size 3 gives 3.
        return if(items.isEmpty() ) 1 else items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as LodestoneBannerViewHolder
        // getOrNull turns the single placeholder position of an empty list into null rather than
        // throwing.
        val item = items.getOrNull(position)
        val b = h.binding
        if(item == null) {
            b.fallbackView.visibility = View.VISIBLE
        } else {
            b.topics = item
            val imageView = b.bannerImage
            // Only exceptions thrown while the request is being built or started are caught here.
            try {
                imageView.let {
                    val options = ImageUtil.Companion.ImageLoadOptions(
                            ShowContentAction(h),
                            ShowLoadedContentAction(h))
                    pa.PicassoImageLoader.f().g(item.banner).d(imageView, options)
                }
            } catch(e: Exception) {
                imageView.visibility = View.GONE
                b.fallbackView.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LodestoneBannerViewHolder(
                DataBindingUtil.inflate<RowLodestoneBannerBinding>(LayoutInflater.from(parent.context),
                        R.layout.row_lodestone_banner, parent, false, null))
    }

    /**
     * Keeps the binding so binds reach the views without calling findViewById.
     */
    class LodestoneBannerViewHolder(binding: RowLodestoneBannerBinding) : RecyclerView.ViewHolder(binding.root) {
        private val _binding = binding

        val binding: RowLodestoneBannerBinding
            get() = _binding
    }
}
