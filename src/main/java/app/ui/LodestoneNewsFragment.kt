/*
 * Shows Lodestone news in a bottom sheet: a banner pager driven by the view model's topics, and an
 * embedded web view whose page follows the selected tab. onCreateView observes the topics and
 * sends an asynchronous banners request whose success and failure handlers are both built on one
 * update handler that wraps the view model. A Timer runs DelayedPostTask every 5000 ms for
 * auto-scrolling; onResume starts it, onPause and onDestroyView stop it, and it is also stopped
 * while the user drags the pager. onViewCreated sets up the web view, tabs and Lodestone button,
 * then expands the sheet to a fixed height.
 */
package app.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.s0_2
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import address.book.ViewBinder
import app.adapter.LodestoneBannerAdapter
import app.api.requests.BaseApiProvider
import app.api.requests.ChatRoomHolder
import app.api.requests.LodestoneTopicsBannersRequestData
import app.api.requests.TopicsResponseHandler
import app.addressbook.LocalLodestoneTopicsLoader
import app.addressbook.LodestoneTopicsCallback
import app.addressbook.LodestoneTopicsRepository
import app.binding.LodestoneNewsBinding
import app.activity.SightDataCache
import app.tabs.TabStrategy
import app.ui.util.ServiceUrls
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.TextUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Timer
import widget.TopicsUpdateHandler
import widget.TopicsViewModel

class LodestoneNewsFragment : BottomSheetDialogFragment() {

    val viewModel: TopicsViewModel by viewModels()
    var binding: LodestoneNewsBinding? = null
    /**
     * Non-null only while auto-scroll runs; both start paths check for null first, so they never
     * stack a second timer.
     */
    private var autoScrollTimer: Timer? = null
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Replaced on each topics emission and passed to mainHandler.removeCallbacks when the view is
     * destroyed.
     */
    var pagerAdapter: s0_2? = null
    /**
     * Set when a drag begins, so the idle state restarts the timer only after a pause caused by
     * dragging.
     */
    private var autoScrollPaused = false

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Resolved on first read, which must happen while the fragment is attached.
     */
    private val contextProvider = lazy { requireContext() }

    // Stops auto-scrolling while the user drags the pager and restarts it once scrolling is idle again.
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(position: Int) {
            // The parameter is ViewPager2's scroll state: 0 is idle and 1 is dragging; state 2
            // (settling) changes nothing.
            if (position == DEFAULT_INDEX) {
                if (autoScrollPaused) {
                    autoScrollPaused = false
                    if (autoScrollTimer == null) {
                        autoScrollTimer = Timer().apply {
                            // The first run comes 5000 ms after scheduling, then one every 5000
                            // ms.
                            schedule(DelayedPostTask(this@LodestoneNewsFragment), 5000L, 5000L)
                        }
                    }
                }
            } else if (position == 1) {
                autoScrollPaused = true
                autoScrollTimer?.cancel()
                autoScrollTimer = null
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LodestoneNewsBinding.inflate(inflater, container, false)

        // Observed with the fragment as lifecycle owner; each topics list builds a new banner
        // adapter and attaches the tab indicator with TabStrategy(5).
        viewModel.topics.observe(this) { topics ->
            binding!!.viewPager.adapter = LodestoneBannerAdapter(topics)
            binding!!.viewPager.registerOnPageChangeCallback(pageChangeCallback)
            TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager, TabStrategy(5)).attach()
            pagerAdapter = s0_2(8, this@LodestoneNewsFragment, topics)
        }

        val loadingTask = viewModel
        val topicsRepository = LodestoneTopicsRepository()
        val updateHandler = TopicsUpdateHandler(loadingTask)
        // Shared request executor, created once with double-checked locking.
        val chatRoomProvider = ChatRoomHolder.instance ?: synchronized(ChatRoomHolder) {
            ChatRoomHolder.instance ?: ChatRoomHolder().also { ChatRoomHolder.instance = it }
        }
        val apiLoader = LodestoneTopicsCallback(updateHandler)
        // Passed as onFailure, so a failed request is handled through the local repository.
        val loader = LocalLodestoneTopicsLoader(updateHandler, topicsRepository)
        val currentActivity = SightApplication.activityTracker.currentActivity
        // Uses the current activity's LANG_code string, or the app language setting when no
        // activity is tracked.
        val languageCode = currentActivity?.getString(R.string.LANG_code) ?: SettingUtil.getAppLanguage()
        val requestData = LodestoneTopicsBannersRequestData(languageCode)
        val request = BaseApiProvider.ApiRequestData(requestData::invoke, onSuccess = TopicsResponseHandler(apiLoader), onFailure = loader, disablePresetErrorDialog = true, keepOverlay = false)
        chatRoomProvider.requestAsync(request)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping the timer and removing pending adapter callbacks keeps paging from touching a
        // destroyed view; binding is cleared last because unregistering still needs it.
        autoScrollTimer?.cancel()
        autoScrollTimer = null
        val adapter = pagerAdapter
        if (adapter != null) {
            mainHandler.removeCallbacks(adapter)
        }
        binding!!.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding = null
    }

    override fun onPause() {
        super.onPause()
        autoScrollTimer?.cancel()
        autoScrollTimer = null
    }

    override fun onResume() {
        super.onResume()
        // Recreated on each resume because onPause throws the timer away.
        if (autoScrollTimer == null) {
            val newTimer = Timer()
            newTimer.schedule(DelayedPostTask(this), 5000L, 5000L)
            autoScrollTimer = newTimer
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val newsText = getLocalizedText("WEBVIEW_LDST_NEWS")
        val noticesText = getLocalizedText("WEBVIEW_LDST_NEWS_NOTICES")
        val maintenanceText = getLocalizedText("WEBVIEW_LDST_NEWS_MAINTENANCE")
        val updatesText = getLocalizedText("WEBVIEW_LDST_NEWS_UPDATES")
        val statusText = getLocalizedText("WEBVIEW_LDST_NEWS_STATUS")

        // The news text is the initial title; TabUrlListener gets all five texts so the selected
        // tab can change the page.
        val webViewConfig = CommonEmbeddedWebView.WebViewData(newsText, "lodestone_news", "Webview_HttpError_LDST_embed", TextUtil.getLodestoneUserAgent("XIV-Companion for Android"))
        binding!!.webView.setWebViewData(webViewConfig)

        binding!!.tabBar.addOnTabSelectedListener(TabUrlListener(this, newsText, noticesText, maintenanceText, updatesText, statusText))

        val lodestoneUrl = ServiceUrls.instance.getNewsText(contextProvider.value)
        ViewBinder.bindTapAction(binding!!.btnLodestone, lodestoneUrl)

        // The sizing steps below run only when the dialog is a BottomSheetDialog with a
        // design_bottom_sheet view; otherwise setup ends here.
        val bottomSheetBehavior = dialog as? BottomSheetDialog ?: return

        val behavior = bottomSheetBehavior.behavior ?: return

        val rootView = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return

        rootView.layoutParams.height = SightApplication.bottomSheetHeight

        val scaledDensity = SightApplication.bottomInset
        binding!!.bottomPaddingView.setPadding(0, 0, 0, scaledDensity)

        // 3 is STATE_EXPANDED; with skipCollapsed, dragging the sheet down hides it instead of
        // stopping at a collapsed height.
        behavior.state = 3
        behavior.skipCollapsed = true
        behavior.isHideable = true
    }

    /**
     * Looks up the format string by key and fills it with the LANG_lodestone string as its only
     * argument.
     */
    fun getLocalizedText(key: String): String {
        val formatString = SightDataCache.getString(key)
        val context = contextProvider.value
        return ResourceUtil.ResourceHelper.formatString(context, formatString, listOf(context.getString(R.string.LANG_lodestone)))
    }
}
