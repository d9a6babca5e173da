package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy
import app.activity.SightDataCache
import app.adapter.MenuGridAdapter
import app.binding.DrawerHomeBinding
import app.binding.HomeBinding
import app.data.AppContainer
import app.db.tasks.DbSeedLoader
import app.dto.AddressBookCharacter2
import app.dto.HomeStyleSettingDto
import app.home.applyStatusBarAppearance
import app.listeners.ActivityClickListener
import app.listeners.DispatchClickListener
import app.listeners.HomeActivityHandler
import app.listeners.HomeClickListener
import app.listeners.HomeClickListener2
import app.listeners.HomeHelpLinkClickListener
import app.listeners.HomeLinkClickListener
import app.listeners.HomeMenuClickListener
import app.listeners.HomeReviewListener
import app.listeners.TorveNorActivity
import app.listeners.WebDialogHelper
import app.model.CharacterInfo
import app.schedule.AnalyticsTracker
import app.settings.AccountBlacklistStore
import app.ui.util.ServiceUrls
import app.ui2.DialogView
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.AppConfig
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import widget.HomeViewModel2
import java.io.File

/**
 * The home screen: the character header, the pages of home menu buttons, the news/settings
 * buttons and the in-app review. Data loading runs through the home presenter ([presenter]).
 */
class HomeActivity : TorveNorActivity(), BaseCustomHomeWidget.OnHomeMenuButtonClickListener {

    /** Reports the outcome of a review request ("Review_Send_Ok" / "Review_Send_Ng"). */
    fun interface ReviewResultHandler {
        fun onReviewResult(position: Int, result: String)
    }

    lateinit var binding: HomeBinding

    /** Menu pages and clocks of the home screen. */
    val homeViewModel: HomeViewModel2 by ViewModelLazy(
        HomeViewModel2::class, HomeActivityF(this), HomeActivityE(this), HomeActivityG(this)
    )

    /** The home presenter; also reached as [viewModel] and [analyticsTracker]. */
    var presenter: AnalyticsTracker? = null

    val viewModel: AnalyticsTracker?
        get() = presenter

    val analyticsTracker: AnalyticsTracker?
        get() = presenter

    /** True while a screen opened from home is starting, so double taps open it once. */
    var isNavigating = false
    var keyboardFlag = false
    var openKeyboard = false

    var currentDialog: DialogView? = null

    lateinit var editMenuLauncher: ActivityResultLauncher<Intent>

    var reviewManager: ReviewManager? = null
    var reviewInfo: ReviewInfo? = null
    var reviewResultHandler: ReviewResultHandler? = null

    /** The logged-in character. */
    val characterDetails: CharacterInfo.CharacterDetails?
        get() = SettingUtil.getAppCharacter()?.character

    val characterInfo: AddressBookCharacter2?
        get() = characterDetails?.toCharacter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_home, null)
        setDrawerContentView(root)
        setupDrawer(this, R.id.drawer_home)
        binding = HomeBinding(object : DataBindingComponent {}, root)
        // The splash drops the header's store of the last session; this one starts from the stored character.
        SightApplication.instance.loadSettings()
        binding.setViewModel(AccountBlacklistStore.instance)
        binding.lifecycleOwner = this
        DataBindingUtil.bind<DrawerHomeBinding>(drawerLayout)?.setSelectedItem(AccountBlacklistStore.instance)

        val handler = HomeActivityHandler(this)
        registerResultCallback(handler)
        ViewCompat.setOnApplyWindowInsetsListener(root, handler)

        editMenuLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) refreshHome()
        }

        binding.viewPager.adapter = MenuGridAdapter(this, homeViewModel.sections, this, homeViewModel)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()
        binding.networkStatusAlert.listener = HomeActivityD(this)

        findViewById<View>(R.id.btn_news)?.setOnClickListener(HomeClickListener(this, 2))
        findViewById<View>(R.id.btn_settings)?.setOnClickListener(HomeClickListener(this, 3))
        findViewById<View>(R.id.btn_market)?.setOnClickListener(HomeClickListener2(this, 0))
        findViewById<View>(R.id.btn_reload)?.setOnClickListener(HomeClickListener2(this, 1))
        findViewById<View>(R.id.btn_currency_shop)?.setOnClickListener(HomeClickListener2(this, 2))
        findViewById<View>(R.id.btn_service_usage)?.setOnClickListener(HomeMenuClickListener(this, 1))
        findViewById<View>(R.id.btn_character_change)?.setOnClickListener(HomeMenuClickListener(this, 2))
        findViewById<View>(R.id.btn_edit_menu)?.setOnClickListener(HomeMenuClickListener(this, 3))
        findViewById<View>(R.id.btn_store)?.setOnClickListener(HomeClickListener2(this, 3))
        // The help links open in the app's web dialog (guide, Q&A, about); the news site in the browser.
        val urls = ServiceUrls.instance
        findViewById<View>(R.id.btn_guide)?.setOnClickListener(HomeHelpLinkClickListener(this, urls.getServicePlanText(this), 0))
        findViewById<View>(R.id.btn_help)?.setOnClickListener(HomeHelpLinkClickListener(this, urls.getSupportText(this), 1))
        val about = ResourceUtil.formatString(this, SightDataCache.getString("LINK_COMPANION_TOP"), listOf(getString(R.string.LANG_lodestone)))
        findViewById<View>(R.id.btn_about)?.setOnClickListener(HomeLinkClickListener(this, about, 2))
        findViewById<View>(R.id.btn_lodestone)?.setOnClickListener(HomeLinkClickListener(this, urls.getNewsText(this)))
        // Home is the root: its action bar has no back button.
        previousButton.visibility = View.GONE

        reviewResultHandler = ReviewResultHandler { _, result ->
            SightDataCache.findEntryByName(result)?.let { DialogView(this, it, null).show() }
        }
        val fakeReview = AppConfig["review.manager"] == "fake"
        reviewManager = (if (fakeReview) FakeReviewManager(this) else ReviewManagerFactory.create(this)).also {
            it.requestReviewFlow().addOnCompleteListener(HomeReviewListener(this))
        }

        presenter = AnalyticsTracker(this)
        presenter?.reload()
    }

    override fun onResume() {
        super.onResume()
        isNavigating = false
        keyboardFlag = false
        homeViewModel.startUpdateClock()
        showReviewRequest()
        applyHomeStyle()
    }

    /** The character's home style as the style screen keeps it: wallpaper, header text colour and menu colours. */
    private fun applyHomeStyle() {
        val cid = SightApplication.instance.myCharacterId
        val style = AppContainer.getInstance().database().homeStyleSettingDao().findRowByCid(cid) ?: HomeStyleSettingDto.createDefault(cid)
        // The wallpaper as the style screen saved it, composed to the screen; without one, the background colour.
        val wallpaper = DbSeedLoader.loadGameItems().find { it.key == style.wallpaperNexKey }
        val file = wallpaper?.let { getFileStreamPath(File(it.imageUrl).name) }?.takeIf { it.exists() }
        binding.backgroundImage?.setImageBitmap(file?.let { openFileInput(it.name).use(BitmapFactory::decodeStream) })
        val text = if (style.textColor == "black") Color.BLACK else Color.WHITE
        listOf(binding.titleText, binding.subtitleText, binding.footerText).forEach { it?.setTextColor(text) }
        val menu = if (style.menuButtonColor == "black") "HomeIconBlackColor" else HomeViewModel2.MENU_COLOR
        homeViewModel.label.set(menu)
        homeViewModel.hint.set(menu)
        applyStatusBarAppearance(window, style.textColor)
    }

    /** Once the start has counted enough sent chat messages, asks for a review in the store once. */
    private fun showReviewRequest() {
        if (SettingUtil.getInt2(0, "review_request_flag_chat_message_count") <= 0) return
        SettingUtil.saveInt(0, "review_request_flag_chat_message_count")
        val dialog = DialogView(this, SightDataCache.findEntryByName("Review_Request_Confirm"), null)
        dialog.mainClickListener = DispatchClickListener(0, 1, this)
        dialog.subClickListener = ActivityClickListener(0, 1, this)
        dialog.show()
    }

    /** Shows the menu pages again from the stored layout, on the first page. */
    fun showEmptyState() {
        val adapter = binding.viewPager.adapter as? MenuGridAdapter ?: return
        adapter.items = homeViewModel.sections
        adapter.notifyDataSetChanged()
    }

    /** Reloads the stored menu layout and the home data. */
    fun refreshHome() {
        homeViewModel.sections = homeViewModel.messageStore.loadSections()
        showEmptyState()
        presenter?.reload()
    }

    fun showProgress(show: Boolean) = setLoading(show)

    fun setLoading(loading: Boolean) {
        if (loading) showLoading() else showContent()
    }

    /** Called by the network alert's retry button. */
    fun retryLoading() {
        setLoading(true)
        presenter?.reload()
    }

    fun retryConnection() = retryLoading()

    fun onCharacterWorldUpdated() = showEmptyState()

    fun refresh() = refreshHome()

    /** Redraws the menu pages once the presenter has loaded the home data. */
    fun refreshView() = showEmptyState()

    /** Shows the maintenance alert for an API error that reports maintenance. */
    fun showMaintenanceError(e: Exception) = showMaintenance()

    fun showMaintenance() {
        setLoading(false)
        binding.networkStatusAlert.visibility = View.VISIBLE
    }

    fun launchActivity(target: Class<*>) {
        activityResultLauncher.launch(Intent(this, target))
        overrideOpenTransition(R.anim.slide_from_right)
    }

    fun startScreen(target: Class<*>) = launchActivity(target)

    fun openActivity(target: Class<*>) = launchActivity(target)

    /** The in-app web view used for help and guide links. */
    fun linkOpener(): WebDialogHelper = getWebController()

    /** Screens that need the game login start here, once per tap. */
    override fun performGameLogin(targetClass: Class<*>) {
        if (isNavigating) return
        isNavigating = true
        launchActivity(targetClass)
    }

    companion object {
        /** Request code of the home screen's review flow. */
        const val homeCode = 1
    }
}
