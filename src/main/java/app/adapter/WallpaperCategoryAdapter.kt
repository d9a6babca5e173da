/*
 * Shows wallpaper categories as data-bound rows in a RecyclerView. Each row binds the category's
 * name and selection, and sends clicks to an OnClickDispatcher with code 23. Each bind also
 * observes the category's isSelected LiveData under the activity's lifecycle. It first removes the
 * observer the holder registered earlier, so recycled holders do not stack observers. listener
 * builds a WallpaperDownloadDialog.Listener that opens a WallpaperSelectionSheet for its category.
 * The host activity is passed in twice and is kept both as a Context and as a ResultCallback2.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.binding.BackgroundCategoryBinding
import app.listeners.ResultCallback2
import app.listeners.WallpaperCategoryData
import app.ui.WallpaperSelectionSheet
import app.ui.listeners.OnClickDispatcher
import dialog.WallpaperDownloadDialog
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import kotlin.jvm.internal.FunctionAdapter

/**
 * Both activity parameters are the same type. The context is later cast back to
 * HomeStyleSettingActivity for its fragment manager, and to LifecycleOwner for observation.
 */
class WallpaperCategoryAdapter(context: HomeStyleSettingActivity,
                               var wallpaperCategoryDataList: List<WallpaperCategoryData>,
                               wallpaperCategoryHandler: HomeStyleSettingActivity)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Context = context
    val wallpaperCategoryHandler: ResultCallback2 = wallpaperCategoryHandler

    /** Applying a category opens its wallpaper sheet, whose choice goes to wallpaperCategoryHandler. */
    fun listener(category: WallpaperCategoryData): WallpaperDownloadDialog.Listener = object : WallpaperDownloadDialog.Listener {
        override fun applyWallpaper() {
            val sheet = WallpaperSelectionSheet(category, wallpaperCategoryHandler)
            sheet.show((context as HomeStyleSettingActivity).supportFragmentManager, sheet.tag)
        }
    }

    override fun getItemCount(): Int {
        return wallpaperCategoryDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val category = wallpaperCategoryDataList[position]
        val binding = viewHolder.binding
        binding.txtCategoryName.text = ResourceUtil.ResourceHelper.formatString(this.context, category.categoryStringTag, null)
        binding.setSelection(wallpaperCategoryDataList[position])
        // A lifecycle owner lets the binding follow LiveData it reads. executePendingBindings
        // applies the new values at once, so a recycled row does not briefly show the previous
        // category.
        binding.setLifecycleOwner(this.context as LifecycleOwner)
        binding.executePendingBindings()
        binding.root.setOnClickListener(OnClickDispatcher(23, category, this))

        val owner = this.context as LifecycleOwner
        // The old observer is removed from the category this holder observed before, not from the
        // new one. Otherwise a rebound row would still react to its former category.
        viewHolder.observer?.let { viewHolder.observedCategory?.isSelected?.removeObserver(it) }
        // Each change to isSelected is passed to a FlagTextUpdater built with this category, this
        // holder and this adapter.
        val observer: Observer<Boolean?> = LiveDataObserver(FlagTextUpdater(category, viewHolder, this))
        viewHolder.observer = observer
        // Both the observer and its category are stored so the next bind of this holder can detach
        // them.
        viewHolder.observedCategory = category
        // The observation is tied to the activity's lifecycle, not the row's. It stops when the
        // row is rebound or the activity is destroyed.
        category.isSelected.observe(owner, observer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<BackgroundCategoryBinding>(row, R.layout.row_home_background_category, parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: BackgroundCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        var observer: Observer<Boolean?>? = null
        var observedCategory: WallpaperCategoryData? = null
    }

    /**
     * Adapts a plain function to LiveData's Observer. Equality and hash are based on the wrapped
     * function, not on the wrapper.
     */
    private class LiveDataObserver(private val function: (Boolean?) -> Unit) : Observer<Boolean?>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function
        override fun onChanged(t: Boolean?) {
            function(t)
        }

        override fun equals(other: Any?): Boolean {
            if (other !is Observer<*>) return false
            if (other !is FunctionAdapter) return false
            // Equal only to another Observer that also exposes a function delegate equal to this
            // one. For example, two wrappers around one function instance are equal.
            return function == other.getFunctionDelegate()
        }

        override fun hashCode(): Int {
            // Hashes the wrapped function so that equal wrappers get equal hash codes.
            return function.hashCode()
        }
    }

}
