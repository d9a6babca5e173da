package com.quanefen.sight.view

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import app.listeners.ClickRouter
import app.schedule.StartPresenter
import app.sight.repository.GalleryView
import app.activity.SightDataCache
import loader.DbLoader
import app.message.DatabaseHelper
import app.ui.util.ServiceUrls
import app.ui.util.StartAnimationLauncher
import notification.NotificationChannels
import query.RowFilter

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.ui.app.CrystalAnimation
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ApiCompat
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import java.util.Calendar
import java.util.Collections

import net.sqlcipher.database.SQLiteDatabase

import util.framework.init.BuildInfo

import v4.StringUtils

class StartActivity : SightBaseActivity(),GalleryView{
    /** スタートアップ画面へ遷移する */
    override fun showGallery(){
        this.startActivity(Intent(this,StartupActivity::class.java))
        // Finishing takes this screen off the back stack, so Back from the startup screen cannot
        // land here; hideGallery and previousPage leave it underneath instead.
        this.finish()
        this.overrideBackTransition(R.anim.fade_in)
    }

    /** 利用規約画面を表示する */
    override fun hideGallery(){
        this.startActivity(Intent(this, TermsOfServiceActivity::class.java))
        this.overrideBackTransition(R.anim.fade_in)
    }

    /** ログイン画面の起動指定付きでキャラクター選択画面へ遷移する */
    override fun nextPage(){
        val intent = Intent(this, CharacterSelectionActivity::class.java)
        // The receiving screen must look up this exact key to see the true flag.
        intent.putExtra("START_LOGIN_ACTIVITY", true)
        this.startActivity(intent)
        this.finish()
        this.overrideBackTransition(R.anim.fade_in)
    }

    /** ログイン画面を表示する */
    override fun previousPage(){
        this.startActivity(Intent(this, LoginActivity::class.java))
        this.overrideBackTransition(R.anim.fade_in)
    }

    companion object {
        const val DEFAULT_FLAG = View.SYSTEM_UI_FLAG_VISIBLE
    }

    /**
     * This runs during construction, so the app language is set before onCreate and before any
     * layout is inflated.
     */
    init {
        SettingUtil.initAppLanguage()
    }

    @JvmField
    var logoView: AspectRatioImageView? = null
    @JvmField
    var crystalAnimation: CrystalAnimation? = null
    @JvmField
    var startPresenter: StartPresenter? = null
    // ロゴビットマップ
    @JvmField
    var logoBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so it is already in place while the base class's
        // onCreate runs.
        themeApplied = true
        super.onCreate(savedInstanceState)
        //すでに破棄中の際は以降処理を行わない
        if (isFinishing) {
            return
        }
        this.overrideCloseTransition(R.anim.fade_in)
        this.overrideOpenTransition(R.anim.fade_out)

        //ステータスバーとナビゲーションバーは透過
        window.statusBarColor = 0
        window.navigationBarColor = 0
        //システムバーの領域までコンテンツを表示
        WindowCompat.setDecorFitsSystemWindows(window, false)
        enableToolbarNavigation()
        actionBarEnabled = false
        setContentView(R.layout.activity_start)
        // ロゴの読み出し
        logoView = findViewById(R.id.img_logo)
        // The decoded bitmap is kept in a field rather than only on the view, so onDestroy can
        // recycle it.
        logoBitmap = BitmapFactory.decodeResource(resources, 2131231798)
        logoView?.setImageBitmap(logoBitmap)

        val view: QUANEFENTextView? = findViewById(R.id.txt_logo)
        //バージョンの表記
        view?.text = ResourceUtil.formatString(this, "common_app_version", StringUtils.toList(BuildInfo.versionName))
        val button = findViewById<QUANEFENTextView>(R.id.txt_guide)
        val context: Context = SightApplication.instance.applicationContext
        // DBに保存された設定と行があればガイドのアニメーションを開始する
        val loader = DbLoader()
        // A null helper gives a null record, and the whole guide animation block is skipped.
        val helper = DatabaseHelper.open(context, "sight.sqlite")
        val record = if (helper == null) {
            null
        } else {
            val database: SQLiteDatabase = android.support.v4.media.session.a_2.p(
                helper,
                helper.password,
                "PRAGMA main.locking_mode = NORMAL"
            )
            // setTransactionSuccessful is reached only when load returns normally; if load throws,
            // endTransaction still runs in finally without the success mark and the exception
            // propagates out of onCreate.
            try {
                val result = loader.load(database)
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        if (record != null) {
            val rowContext: Context = SightApplication.instance.applicationContext
            // The record's key selects the rows, read through a second, separately opened helper
            // with its own transaction.
            val filter = RowFilter(record.key)
            val rowHelper = DatabaseHelper.open(rowContext, "sight.sqlite")
            val rows = if (rowHelper == null) {
                null
            } else {
                val database: SQLiteDatabase = android.support.v4.media.session.a_2.p(
                    rowHelper,
                    rowHelper.password,
                    "PRAGMA main.locking_mode = NORMAL"
                )
                try {
                    val result = filter.query(database)
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
            }
            // Both a null result and an empty list skip the animation.
            if (rows != null && rows.size > 0) {
                // Only these four easing names start the launcher; any other value, including an
                // unknown one, silently shows no guide animation.
                when (record.easing) {
                    "easeIn", "easeOut", "linear", "easeInOut" -> StartAnimationLauncher.create(
                        this@StartActivity,
                        button,
                        record,
                        rows,
                        null
                    )
                        .start()

                    else -> {}
                }
            }
        }
        crystalAnimation = findViewById(R.id.view_animation)
        // ナビゲーションバーのインセット分パディング追加
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView,
            OnApplyWindowInsetsListener { _, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                //ナビゲーションバーの分のインセット設定
                val logoLayout: View = findViewById(R.id.txt_bottom_bar)
                // Top and bottom system bar insets are summed into bottom padding, for example a
                // 24px status bar and a 48px navigation bar give 72px.
                logoLayout.setPadding(0, 0, 0, insets.bottom + insets.top)
                // The insets are returned unconsumed, so other views under the decor view still
                // receive them.
                windowInsets
            })
        //開始ボタン
        findViewById<LinearLayout>(R.id.btn_start)
            .setOnClickListener(ClickRouter(this, 7))
        // Both sound settings are initialised on every start, before the presenter is created.
        SettingUtil.initSoundSetting("sound_effect_login_bonus")
        SettingUtil.initSoundSetting("sound_effect_chat_room_receive")
        /** バイブレーターのデフォルト設定をおこなう  */
        val vibrator: Vibrator

        val sdkInt = Build.VERSION.SDK_INT
        // Below Android S the vibrator comes straight from the system service; from S on it is
        // taken as the default vibrator of the VibratorManager.
        vibrator = if (sdkInt < Build.VERSION_CODES.S) {
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        } else {
            val vibratorManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
            ApiCompat.toVibratorManager(vibratorManager)!!.getDefaultVibrator()
        }
        //バイブレーターのデフォルト設定
        SettingUtil.getVibratorSetting(vibrator.hasVibrator())
        // Notification channels exist only from Android O, so older versions skip channel
        // creation.
        if (sdkInt >= Build.VERSION_CODES.O) {
            /** 通知マネージャーのチャンネル設定を行う  */
            val manager: NotificationManager
            manager =
                SightFirebaseMessagingService.getAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            NotificationChannels.createChannels(manager)
        }

        // コピーライトの表示
        val copyrightView = findViewById<TextView>(R.id.txt_copyright)
        val calendar = Calendar.getInstance()
        val calendarYear = calendar.get(Calendar.YEAR)
        // The calendar is moved to a fixed millisecond timestamp after the current year has been
        // read, so the two years can be compared.
        calendar.timeInMillis = 1737041540737L
        val copyrightYear = calendar.get(Calendar.YEAR)
        copyrightView.setText(
            ResourceUtil.formatString(
                this,
                "common_copyright_arg",
                StringUtils.toList(
                    if (calendarYear > copyrightYear) calendarYear.toString() else copyrightYear.toString()
                )
            )
        )

        // スタートアッププレゼンターの生成
        startPresenter = StartPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The image is cleared before recycle so the view never draws a recycled bitmap, and the
        // field is nulled so it cannot be recycled twice.
        if (logoView != null && logoBitmap != null) {
            logoView?.setImageDrawable(null)
            logoBitmap?.recycle()
            logoBitmap = null
        }
        // Safe-call because crystalAnimation stays null when onCreate returned early.
        crystalAnimation?.clearImages()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is reported as not handled and never reaches the superclass onKeyDown; every other
        // key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }

        // 処理なしで親メソッド
        return if (super.onKeyDown(keyCode, event)) true else false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Animations restart on each resume and stop in onStop, so they run only while the screen
        // is in use.
        crystalAnimation?.startAnimations()
    }

    override fun onStop() {
        super.onStop()
        // アニメーションの停止
        crystalAnimation?.stopAnimations()
    }


    /** コンパニオンTopに遷移する */
    fun openCompanionTopLink(view: View) {
        val context: Context = getApplicationContext()
        var link = ServiceUrls.instance.extraUrl3
        // The companion link is fetched from SightDataCache once and stored in ServiceUrls, so
        // later calls reuse it.
        if (link == null) {
            link = SightDataCache.getString("LINK_COMPANION_TOP")
            ServiceUrls.instance.extraUrl3 = link
        }
        val language = context.getString(R.string.LANG_lodestone)
        // The link is used as a format pattern whose only argument is the language string from
        // R.string.LANG_lodestone.
        val url = ResourceUtil.formatString(
            context,
            link,
            Collections.singletonList<String?>(language)
        )
        this.startChooserIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** サポート遷移 */
    fun openSupportLink(view: View) {
        // The support URL comes whole from ServiceUrls and opens through a chooser, like the
        // companion link.
        val url = ServiceUrls.instance.getSupportText(getApplicationContext())
        this.startChooserIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
