/*
 * Acts as the view side of a startup flow. Its ActionView callbacks show download progress, status
 * text and a confirmation dialog. Each navigation callback starts one activity, clears the task
 * with finishAffinity and fades in. clearActions picks where to go. With a stored app token and a
 * saved character, it refreshes widgets in the background, loads the address book and then opens
 * home. With a token but no character, it goes to character selection. Without a token, it opens
 * the start screen. Before going home it runs reportChatMessageCount, which logs the saved chat
 * message count and resets it.
 */
package app.listeners

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import app.activity.SightDataCache
import app.alarm.updateAllAppWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.alarm.WidgetProviderRegistry
import app.data.FileEntry
import app.model.CharacterInfo
import app.schedule.BasePresenter
import app.settings.AccountBlacklistStore
import app.sight.repository.ActionView
import app.ui2.DialogView
import app.ui2.SwitchClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.StartActivity
import com.quanefen.sight.view.StartupActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import dates.CalendarUtil
import java.text.DecimalFormat
import java.util.Calendar
import java.util.HashMap
import util001.framework.init.BA
import v4.StringUtils
import widget.AddressBookViewModel

open class SplashActivity2 : SightBaseActivity(), ActionView {

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Logs the stored chat message count and resets it, but only when the truncated current
         * time is after the truncated last-send time. A count of zero or below logs nothing.
         */
        @JvmStatic
        fun reportChatMessageCount(context: SplashActivity2) {
            // まだ保存されていなかったら、初期値は今
            var lastRequestedAt = SettingUtil.getLong2("lase_send_chat_message_count_at")
            // A missing or non-positive timestamp is replaced by now and saved. The current and
            // last times then truncate alike, so the first call sends nothing.
            if (lastRequestedAt <= 0) {
                lastRequestedAt = System.currentTimeMillis()
                SettingUtil.saveLong(lastRequestedAt, "lase_send_chat_message_count_at")
            }
            // The timestamp is seeded before this check, so even a call with no messages starts
            // the clock.
            val count = SettingUtil.getInt2(0, "chat_message_count")
            if (count <= 0) return

            val lastRequestedCalendar = Calendar.getInstance()
            lastRequestedCalendar.timeInMillis = lastRequestedAt
            val calendar = lastRequestedCalendar.clone() as Calendar
            CalendarUtil.truncate(calendar, 1)

            val currentCalendar = Calendar.getInstance()
            currentCalendar.timeInMillis = System.currentTimeMillis()
            // currentCalendar keeps the untruncated time, which is what gets saved as the new
            // last-send time.
            val currentCalendarWithoutTime = currentCalendar.clone() as Calendar
            CalendarUtil.truncate(currentCalendarWithoutTime, 1)

            // 前回の送信より後の場合のみ送信する
            if (currentCalendarWithoutTime.after(calendar)) {
                val context2 = SightApplication.instance.baseContext
                val valueOf = StringUtils.listOfValue(count.toString())
                dc.g0_2.logEvent(context2, BA.ya, valueOf)
                // Both branches save the same timestamp and reset the count. A count of 5 or more
                // is also kept under the review request key: 7 messages stores 7 there, while 3
                // stores nothing.
                if (count >= 5) {
                    // 5件以上ならレビュー依頼用に件数を保存
                    SettingUtil.saveInt(count, "review_request_flag_chat_message_count")
                    SettingUtil.saveLong(currentCalendar.timeInMillis, "lase_send_chat_message_count_at")
                    SettingUtil.saveInt(0, "chat_message_count")
                } else {
                    SettingUtil.saveLong(currentCalendar.timeInMillis, "lase_send_chat_message_count_at")
                    SettingUtil.saveInt(0, "chat_message_count")
                }
            }
        }
    }

    /**
     * Views bound in initViews. They stay null until then, so the ones used here are reached
     * through safe calls.
     */
    var downloadView: RelativeLayout? = null
    var downloadProgressBar: ProgressBar? = null
    var progressText: TextView? = null
    var totalText: TextView? = null
    var updateView: RelativeLayout? = null
    var updateProgressBar: ProgressBar? = null
    var loadingIcon: LoadingIcon? = null

    var loginState: BasePresenter? = null
    /**
     * Created from this activity's store and factory on the first read of value. clearActions
     * reads it to load the address book.
     */
    val viewModel = ViewModelLazy(
        AddressBookViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    /**
     * Like the other navigation callbacks, this starts one activity, clears this task's activities
     * with finishAffinity and applies the fade-in back transition.
     */
    override fun showAction() {
        startActivity(Intent(this, StartActivity::class.java))
        finishAffinity()
        overrideBackTransition(R.anim.fade_in)
    }

    /**
     * count is applied directly as a View visibility constant, so it must be VISIBLE, INVISIBLE or
     * GONE. It shows or hides the download panel and the loading icon together.
     */
    final override fun setActionCount(count: Int) {
        downloadView?.visibility = count
        loadingIcon?.visibility = count
    }

    final override fun showActions() {
        startActivity(Intent(this, StartupActivity::class.java))
        finishAffinity()
        overrideBackTransition(R.anim.fade_in)
    }

    /**
     * Builds a dialog from the cached entry named by BA.Ta and fills MessageSub with the entry
     * label and its size. params.index is divided by 1024 twice, so 5242880 becomes 5.0 before
     * formatting with BA.FA. The main button gets a SwitchClickListener carrying the entry.
     */
    override fun showActionItem(params: FileEntry) {
        val loginEvent = SightDataCache.instance.findEntryByName(BA.Ta)
        val map = HashMap<String, List<String>>().apply {
            put(
                "MessageSub", StringUtils.listOfValues(arrayOf(
                    params.label.toString(),
                    DecimalFormat(BA.FA).format((params.index / 1024.0 / 1024.0))             // データ容量
                )
                )
            )
        }

        val dialog = DialogView(this, loginEvent, map).apply {
            mainClickListener = SwitchClickListener(6, this@SplashActivity2, params)
        }
        dialog.show()
    }

    /**
     * Persists the character twice: as a generic object under app_character and through
     * saveLoginCharacter.
     */
    override fun showActionDetail(loginCharacterDto: CharacterInfo) {
        SettingUtil.saveObject(loginCharacterDto, "app_character")
        SettingUtil.saveLoginCharacter(loginCharacterDto)
    }

    /**
     * Progress updates are posted to the UI thread, so these can be called from other threads.
     * DownloadProgressRunnable takes total before step.
     */
    final override fun setActionRange(step: Int, total: Int) {
        runOnUiThread(DownloadProgressRunnable(this, total, step))
    }

    final override fun setActionIndex(index: Int) {
        runOnUiThread(DeferredRunnable(index, 0, this))
    }

    override fun nextAction() {
        startActivity(Intent(this, CharacterSelectionActivity::class.java).apply {
            putExtra("START_LOGIN_ACTIVITY", true)
        })
        finishAffinity()
        overrideBackTransition(R.anim.fade_in)
    }

    final override fun previousAction() {
        startActivity(Intent(this, LoginActivity::class.java))
        finishAffinity()
        overrideBackTransition(R.anim.fade_in)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup if the activity is already finishing after super.onCreate.
        if (isFinishing) {
            return
        }
        overrideCloseTransition(R.anim.fade_in)
        overrideOpenTransition(R.anim.fade_out)
        // A transparent status bar, with decor not fitting system windows, lets the layout draw
        // edge to edge.
        with(window) {
            statusBarColor = Color.TRANSPARENT
            WindowCompat.setDecorFitsSystemWindows(this, false)
        }
        enableToolbarNavigation()
        // Turns off the base class's error dialog and action bar for this screen.
        showErrorDialog = false
        actionBarEnabled = false
        initViews()
    }

    final override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back never reaches super.onKeyDown, so the base class's back handling is skipped. Other
        // keys return the base result.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false
        if (!super.onKeyDown(keyCode, event)) return false
        return true
    }

    override fun clearActions() {
        // A non-empty decrypted app_token decides the logged-in path. Without one, the start
        // screen opens.
        if (SettingUtil.decryptString("app_token").isNotEmpty()) {
            // The elvis runs only when no character is saved, sending the user to character
            // selection instead.
            SettingUtil.getAppCharacter()?.also {
                val data = WidgetProviderRegistry()
                // ウィジェットの更新
                CoroutineScope(dc.AppDispatchers.io).launch {
                    updateAllAppWidget(this@SplashActivity2, data)
                }
                AccountBlacklistStore.instance = null
                setActionState(R.string.process_text_update_social)
                // Success and failure do the same thing, so home opens whether or not the address
                // book loads. reportChatMessageCount runs first in both.
                viewModel.value.loadAddressBook(
                    success = {
                        reportChatMessageCount(this)
                        startActivity(Intent(this, HomeActivity::class.java))
                        finishAffinity()
                        overrideBackTransition(R.anim.fade_in)
                    },
                    failure = {
                        reportChatMessageCount(this)
                        startActivity(Intent(this, HomeActivity::class.java))
                        finishAffinity()
                        overrideBackTransition(R.anim.fade_in)
                    }
                )
            } ?: nextAction()
        } else {
            showAction()
        }
    }

    /**
     * Open so subclasses can bind their own layout. It is called from onCreate after window setup,
     * and the loading icon starts out visible.
     */
    open fun initViews() {
        downloadView = findViewById(R.id.view_download)
        downloadProgressBar = findViewById(R.id.progress_bar_download)
        progressText = findViewById(R.id.txt_progress)
        totalText = findViewById(R.id.txt_total)
        updateView = findViewById(R.id.view_update)
        updateProgressBar = findViewById(R.id.progress_bar_update)
        loadingIcon = findViewById(R.id.icon_loading)
        loadingIcon?.setAnimationState(R.drawable.loading_icon, false)
        loadingIcon?.visibility = View.VISIBLE

        // The insets listener only forwards to the default handling.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    /**
     * state is a string resource id, shown in the version check text if that view exists.
     */
    final override fun setActionState(state: Int) {
        findViewById<TextView>(R.id.txt_check_version)?.setText(state)
    }
}
