/*
 * Binds a home screen layout to an AccountBlacklistStore view model. The secondary constructor
 * collects the layout's views into an indexed array and the init block schedules a first bind.
 * Changes to the view model's observable fields, or a new view model, set bits in mDirtyFlags.
 * executeBindings takes and clears those bits, then refreshes only the affected views: the
 * login-status icon, title and subtitle visibility and text, and a footer status line built from
 * the integer code and timestamp. Every read or write of mDirtyFlags runs inside
 * synchronized(this), so a change that arrives during a rebind is kept for the next pass.
 */
package app.binding

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.R as LibR
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.common.ui.app.StrokeTextView
import com.quanefen.sight.common.util.ResourceUtil
import address.book.HomeStatusViews
import androidx.databinding.adapters.TextViewBindingAdapter as TextBindingAdapter
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import android.support.v4.media.session.a_2
import app.settings.AccountBlacklistStore
import java.util.Arrays
import v4.StringUtils

/**
 * Entries 6 to 17 of bindings are the views listed in sViewsWithIds, and index 0 is the root; each
 * entry is cast and handed to the parent in the order its constructor expects.
 */
class HomeBinding private constructor(
    f: DataBindingComponent, view: View, bindings: Array<Any?>
) : MainActivityBinding(
    f, view,
    bindings[17] as NetworkStatusAlert?,
    bindings[1] as FrameLayout?,
    bindings[13] as TabLayout?,
    bindings[2] as QUANEFENAppIcon?,
    bindings[3] as StrokeTextView?,
    bindings[10] as AspectRatioImageView?,
    bindings[8] as AspectRatioImageView?,
    bindings[6] as View?,
    bindings[4] as StrokeTextView?,
    bindings[5] as StrokeTextView?,
    bindings[9] as FrameLayout?,
    bindings[7] as ConstraintLayout?,
    bindings[11] as LinearLayout?,
    bindings[12] as ViewPager2?
) {

    /**
     * Bit 0x1 is intValue, 0x2 longValue, 0x4 firstText, 0x8 secondText, 0x10 a new view model and
     * 0x20 a full rebind; executeBindings tests these bits with the masks 0x3F, 0x33, 0x3C, 0x34
     * and 0x31.
     */
    @JvmField
    var mDirtyFlags: Long

    /**
     * Starting mDirtyFlags at -1 keeps hasPendingBindings true and makes every mask match until
     * the first executeBindings.
     */
    init {
        // Views without bindings are still type-checked
        bindings[15] as ShapeableImageView?
        bindings[14] as LinearLayout?
        bindings[16] as ImageView?
        mDirtyFlags = -1L
        contentFrame.setTag(null)
        appIcon.setTag(null)
        titleText.setTag(null)
        (bindings[0] as ConstraintLayout).tag = null
        subtitleText.setTag(null)
        footerText.setTag(null)
        // Tagging the root with this binding lets the binding be found from its view later.
        view.setTag(LibR.id.dataBinding, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x20 lies inside every mask that executeBindings tests, so a full invalidation
            // refreshes every view.
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot passed to updateRegistration (0 intValue, 1 longValue, 2 firstText,
     * 3 secondText), and fieldId 0 means the whole field changed; returning true asks for a
     * rebind.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                observable as ObservableField<*>?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    mDirtyFlags = 0x1L or mDirtyFlags
                }
                return true
            }
            1 -> {
                observable as ObservableField<*>?
                return onChangeViewModelStatusCode(fieldId)
            }
            2 -> {
                observable as ObservableField<*>?
                return onChangeViewModelMessage(fieldId)
            }
            3 -> {
                observable as ObservableField<*>?
                return onChangeViewModelTitle(fieldId)
            }
        }
        return false
    }

    override fun setViewModel(variable: AccountBlacklistStore?) {
        this.viewModel = variable
        synchronized(this) {
            // Bit 0x10 is in every mask, so a new view model refreshes every view.
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    fun onChangeViewModelTitle(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    fun onChangeViewModelMessage(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    fun onChangeViewModelStatusCode(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var statusCodeCast: Long
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change that arrives during
            // this bind sets fresh bits for the next pass instead of being lost.
            statusCodeCast = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel: AccountBlacklistStore? = viewModel
        var statusCode: Int? = null
        var message2: Long? = null
        var subtitleVisibilityInt: String? = null
        var message: String? = null
        var titleVisibility = 0
        var appIconVisibility = 0


        if(statusCodeCast and 0x3FL != 0L){
            var viewModelStatusCode = viewModel?.intValue
            var viewModelMessage2 = viewModel?.longValue
            if(statusCodeCast and 0x33L != 0L){
                // Registering the current view model's fields routes their later changes back
                // through onFieldChange.
                updateRegistration(0,viewModelStatusCode)
                updateRegistration(1,viewModelMessage2)
                statusCode = viewModelStatusCode?.get()
                message2 = viewModelMessage2?.get()
            }
            var viewModelTitle = viewModel?.firstText
            var viewModelSubtitle = viewModel?.secondText
            if(statusCodeCast and 0x3CL != 0L){
                updateRegistration(2,viewModelTitle)
                updateRegistration(3,viewModelSubtitle)
                subtitleVisibilityInt = viewModelTitle?.get()
                message = viewModelSubtitle?.get()
            }
            // Title and subtitle are hidden when there is no title text
            if(statusCodeCast and 0x34L != 0L){
                val subtitleVisibilityStr:Boolean = subtitleVisibilityInt != null
                if(subtitleVisibilityStr){
                    statusCodeCast = statusCodeCast or 128L
                }
                else{
                    statusCodeCast = statusCodeCast or 64L
                    titleVisibility = 8
                }
            }
            if(statusCodeCast and 0x3CL != 0L){
                val subtitle:Boolean = message != null
                // appIconVisibility is used here as a flag that is 1 when secondText is non-null.
                if(subtitle){
                    statusCodeCast = statusCodeCast or 512L
                    appIconVisibility = 1
                }
                else{
                    statusCodeCast = statusCodeCast or 256L
                }
            }
        }
        var message2Str:String? = null
        // The subtitle prefers secondText and falls back to firstText. For example, with firstText
        // "A" and secondText null, message2Str is "A".
        if((statusCodeCast and 0x3CL) != 0L){
            if(appIconVisibility != 0){
                message2Str = message
            }
            else{
                message2Str = subtitleVisibilityInt
            }
        }
        if((statusCodeCast and 0x31L) != 0L){
            // Mask 0x31 reacts only to intValue, a new view model or a full rebind, so a timestamp
            // change alone leaves the icon alone.
            HomeStatusViews.updateLoginStatus(appIcon,statusCode)
        }
        if((statusCodeCast and 0x34L) != 0L){
            titleText.visibility = titleVisibility
            subtitleText.visibility = titleVisibility
        }
        if((statusCodeCast and 0x3CL) != 0L){
            HomeStatusViews.setWorldLabel(titleText,message,subtitleVisibilityInt)
            TextBindingAdapter.setText(subtitleText,message2Str)
        }

        // The footer depends on both intValue and longValue, so it uses mask 0x33.
        if((statusCodeCast and 0x33L) != 0L){
            val footerText: TextView = footerText
            val footerMessage = HomeStatusViews.badgeMax

            var context: Context? = SightApplication.activityTracker.currentActivity
            // With no current activity or no status code, the footer keeps its previous text.
            if(context == null){
                return
            }
            if (statusCode == null) {
                return
            }
            // Negative codes, or a missing timestamp, keep the error text as prefix
            var statusText: String = context.getString(R.string.h006_status_error)
            // The bracketed timestamp replaces the error text only when the code is non-negative
            // and longValue is present. For example, code 0 with a timestamp gives "[<expanded
            // timestamp>] " as the prefix.
            if (statusCode >= 0 && message2 != null) {
                statusText = String.format("[%s] ", *Arrays.copyOf(arrayOf<Any?>(ResourceUtil.expandTemplate(context, "h006_status_timestamp_android", null, StringUtils.formatTimestamp(message2))), 1))
            }
            val message2Int = statusCode
            // Each listed code passes the prefix and its matching string resource to a_2.i; any
            // other code leaves the prefix alone as the footer text.
            when (message2Int) {
                0 -> statusText = a_2.i(statusText, context.getString(R.string.h006_status_logout))
                319201 -> statusText = a_2.i(statusText, context.getString(R.string.h006_status_maintenance))
                319206 -> statusText = a_2.i(statusText, context.getString(R.string.h006_status_logout_in_contents))
                319207 -> statusText = a_2.i(statusText, context.getString(R.string.h006_status_login))
                319214 -> statusText = a_2.i(statusText, context.getString(R.string.h006_status_login_in_contents))
                else -> {
                }
            }
            footerText.text = statusText
        }
    }
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray
        init{
            // The map pairs view ids with their slot in the bindings array, for views that carry
            // no binding expression; slots 6 to 17 match the casts in the primary constructor and
            // init block.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.img_character_unknown, 6)
            sViewsWithIds.put(R.id.view_character, 7)
            sViewsWithIds.put(R.id.img_character, 8)
            sViewsWithIds.put(R.id.view_background, 9)
            sViewsWithIds.put(R.id.img_background, 10)
            sViewsWithIds.put(R.id.view_content, 11)
            sViewsWithIds.put(R.id.viewpager_gridMenuLayout, 12)
            sViewsWithIds.put(R.id.home_viewpager_dots, 13)
            sViewsWithIds.put(R.id.view_footer, 14)
            sViewsWithIds.put(R.id.view_character_face, 15)
            sViewsWithIds.put(R.id.view_meteor_icon, 16)
            sViewsWithIds.put(R.id.alert_network_status,17)
        }

    }
    /**
     * mapBindings fills an array of 18 views, one per slot, which the primary constructor then
     * reads by index.
     */
    constructor(f: DataBindingComponent, view: View):this(f,view,ViewDataBinding.mapBindings(f, view, 18, null, sViewsWithIds))

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false
}
