/*
 * Lists a login's accounts and their characters in an expandable list, lets the user pick a data
 * center from a spinner, and opens a confirmation screen for the character tapped. onCreate binds
 * the views, reads the stored data center and creates a CharacterSelectPresenter that reloads that
 * region. The overridden LoginView methods then fill the spinner and the list, or swap the list
 * for a warning. The firstLoad flag is shared by showLoadingStatus, showThrowable and
 * hideLoadingView. It keeps the full-screen loading view in charge until the first result arrives;
 * after that, loading goes through notifyStatus.
 */
package com.quanefen.sight.view

import app.adapter.CharacterListAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.widget.NestedScrollView
import app.ui.callback.ListenerDispatcher
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.sight.repository.LoginView
import app.listeners.CharacterSelectionClickListener
import app.listeners.CharacterSelectionGroupClickListener
import app.model.CharacterList
import app.schedule.CharacterSelectPresenter
import address.book.ScheduleListener
import unnamed.ClickDispatcher
import util001.framework.init.BA
import v4.StringUtils
import java.util.HashMap

class CharacterSelectionActivity : SightBaseActivity(),
    LoginView,
    CharacterListAdapter.OnCharacterSelectedListener {

    private var contentView2: LinearLayout? = null
    private var selectionScroll: NestedScrollView? = null
    private var characterList: ExpandableListView? = null
    private var otherAccountText: TextView? = null
    private var dcView: RelativeLayout? = null
    var dcSpinner: Spinner? = null
    private var characterAdapter: CharacterListAdapter? = null
    /**
     * Stays empty until showLogin gets a response carrying urls, and is then forwarded unchanged
     * to the confirmation screen.
     */
    private var lodestoneUrlTemplate = ""
    /**
     * Read from the "select_data_center" setting, falling back to "eu". It is passed both to
     * reloadRegion and to the confirmation intent.
     */
    var dataCenter = ""
    var presenter: CharacterSelectPresenter? = null
    /**
     * True until the first hideLoadingView call, which is the point where the initial loading view
     * goes away.
     */
    private var firstLoad = true
    var startFromLogin = false
    /**
     * Backs the spinner adapter; showAccounts appends to it rather than replacing it.
     */
    var serverItems = ArrayList<ServerItem>()

    /**
     * Spinner entry whose toString is the row text the ArrayAdapter shows. Without a string id the
     * raw name is used; otherwise the id is resolved through ResourceHelper.
     */
    inner class ServerItem(context: Context, val name: String?, stringId: String?) {
        val displayName: String? =
            if (stringId == null) name else ResourceUtil.ResourceHelper.formatString(context, stringId, null)

        override fun toString(): String {
            return displayName!!
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        themeApplied = true
        super.onCreate(savedInstanceState)
        // If the base class is already finishing after super.onCreate, every view and presenter
        // setup step is skipped.
        if (!isFinishing) {
            overrideCloseTransition(R.anim.fade_in)
            overrideOpenTransition(R.anim.fade_out)

            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            // The content draws behind the transparent status and navigation bars, and inset
            // handling is handed to the listener set just below.
            WindowCompat.setDecorFitsSystemWindows(window, false)

            enableToolbarNavigation()
            showErrorDialog = false
            actionBarEnabled = false
            startFromLogin = intent.getBooleanExtra("START_LOGIN_ACTIVITY", false)
            setContentView(R.layout.activity_character_selection)
            dataCenter = SettingUtil.getStringWithDefault("select_data_center", "eu")
            serverItems = ArrayList()

            ViewCompat.setOnApplyWindowInsetsListener(
                window.decorView,
                ListenerDispatcher(this, 5)
            )
            findViewById<TextView>(R.id.txt_title)
                .setText(ResourceUtil.ResourceHelper.formatString(this, "l013_title", null))
            characterList = findViewById(R.id.expandable_character_list)
            characterAdapter = CharacterListAdapter(this, this).apply {
                characterList?.setAdapter(this)
            }
            // The loading view stays up until the first hideLoadingView call, which also reveals
            // the data-center row.
            loadingView?.visibility = View.VISIBLE
            contentView2 = findViewById(R.id.view_content)
            selectionScroll = findViewById(R.id.scroll_selection)
            findViewById<LinearLayout>(R.id.view_selection)
            otherAccountText = findViewById(R.id.txt_choose_other_account)

            dcView = findViewById(R.id.view_dc)
            dcSpinner = findViewById(R.id.spinner_dc)
            // INVISIBLE rather than GONE, so the row keeps its layout space while the first load
            // runs.
            dcView?.setVisibility(View.INVISIBLE)

            findViewById<Button>(R.id.btn_logout)
                .setOnClickListener(ClickDispatcher(this, 9))

            // Created last, so every view field is bound before the region reload begins.
            presenter = CharacterSelectPresenter(this).apply {
                reloadRegion(dataCenter)
            }
        }
    }

    /**
     * Builds one spinner item per location in the given order. The four known codes map to
     * localized string ids, and any other code is used as its own id. position becomes the index
     * whose name equals location; for ["jp","eu","na"] with "eu" it is 1. If there are duplicates,
     * the last match wins. With no match, the spinner keeps its default selection.
     */
    override fun showAccounts(location: String, locations: List<String?>) {
        var position = -1
        for (i in locations.indices) {
            val dcName = locations[i]

            when (dcName) {
                "eu" -> serverItems!!.add(
                    ServerItem(
                        this,
                        dcName,
                        "character_dc_eu"
                    )
                )
                "jp" -> serverItems!!.add(
                    ServerItem(
                        this,
                        dcName,
                        "character_dc_jp"
                    )
                )
                "na" -> serverItems!!.add(
                    ServerItem(
                        this,
                        dcName,
                        "character_dc_na"
                    )
                )
                "oc" -> serverItems!!.add(
                    ServerItem(
                        this,
                        dcName,
                        "character_dc_oc"
                    )
                )
                else -> serverItems!!.add(ServerItem(this, dcName, dcName))
            }

            if (dcName == location) {
                position = i
            }
        }

        val dataAdapter = ArrayAdapter(this, R.layout.spinner_characterselection, serverItems!!)
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_characterselection)
        dcSpinner!!.adapter = dataAdapter
        if (position != -1) {
            dcSpinner!!.setSelection(position)
        }
        dcSpinner!!.onItemSelectedListener = DataCenterSelectListener(this)
        dcView!!.setOnClickListener(CharacterSelectionClickListener(this, 0))
    }

    /**
     * Before the adapter sees the data, each account's character list is padded with null entries.
     * Only the last account is topped up so that real characters reach four, and any still-empty
     * account gets one null. entryCount counts only real characters. Example: accounts with 0 and
     * 2 characters give 1 null for the first and 2 for the last, five rows in all.
     */
    override fun showLogin(loginCharactersDto: CharacterList, location: String) {
        // When the response has no urls, the template from an earlier call is kept.
        if (loginCharactersDto.urls != null) {
            lodestoneUrlTemplate = loginCharactersDto.urls!!.lodestoneUrlTemplate!!
        }

        val groups = loginCharactersDto.accounts
        val groupCount = groups.size
        var entryCount = 0
        for (i in 0 until groupCount) {
            val group = groups[i]
            entryCount += group.characters.size

            val isLast = i + 1 == groupCount

            // Pad the last account so that at least four rows are shown in total
            if (isLast) {
                if (entryCount < 4) {
                    val extraCount = 4 - entryCount
                    for (j in 0 until extraCount) {
                        group.characters.add(null)
                    }
                }
            }

            // Every account shows at least one row
            if (group.characters.isEmpty()) {
                group.characters.add(null)
            }
        }

        // With no accounts, the list and the "other account" text are hidden and a warning with
        // the Lodestone link argument takes their place.
        if (loginCharactersDto.accounts.isEmpty()) {
            selectionScroll!!.visibility = View.GONE
            otherAccountText!!.visibility = View.GONE
            val args = HashMap<String, List<String>>()
            args[BA.LODESTONE_ARG] = StringUtils.toList(
                getString(R.string.LANG_lodestone)
            )
            showWarning("Boot_CharacterList_Account_Blank", args, null)
        } else {
            selectionScroll!!.visibility = View.VISIBLE
            otherAccountText!!.visibility = View.VISIBLE
            // The adapter's groups are replaced wholesale, and every group is expanded so all
            // characters show at once.
            characterAdapter!!.groups.clear()
            characterAdapter!!.groups.addAll(loginCharactersDto.accounts)
            characterAdapter!!.notifyDataSetChanged()
            val groupCount = characterAdapter!!.groupCount
            for (i in 0 until groupCount) {
                this.characterList!!.expandGroup(i)
            }
            this.characterList!!.setOnGroupClickListener(CharacterSelectionGroupClickListener(0))
            hideWarning()
        }
        // hideLoadingView only acts the first time. The content view is made visible on every call
        // anyway.
        hideLoadingView()
        contentView2!!.visibility = View.VISIBLE
    }

    /**
     * Same layout as the empty-account case, but it shows the HIDE_LOGIN_WARNING message.
     */
    override fun hideLogin() {
        selectionScroll!!.visibility = View.GONE
        otherAccountText!!.visibility = View.GONE
        val args = HashMap<String, List<String>>()
        args[BA.LODESTONE_ARG] = StringUtils.toList(
            getString(R.string.LANG_lodestone)
        )
        showWarning(BA.HIDE_LOGIN_WARNING, args, null)
        hideLoadingView()
        contentView2!!.visibility = View.VISIBLE
    }

    override fun clearPassword() {
        selectionScroll!!.visibility = View.GONE
        otherAccountText!!.visibility = View.GONE
        val args = HashMap<String, List<String>>()
        args[BA.LODESTONE_ARG] = StringUtils.toList(
            getString(R.string.LANG_lodestone)
        )
        // This warning gets a click listener instead of the Lodestone arguments.
        showWarning(BA.CLEAR_PASSWORD_WARNING, null,
            CharacterSelectionClickListener(this, 1))
        hideLoadingView()
        contentView2!!.visibility = View.VISIBLE
    }

    /**
     * Opens the login screen on top after a toast; this activity is not finished here.
     */
    override fun showLoginError() {
        ToastUtil.showFormattedToast("server_error_session_ng_main", 1, null)
        startActivity(Intent(this, LoginActivity::class.java))
        overrideOpenPendingTransition(R.anim.fade_in)
    }

    /**
     * During the first load the full loading view is showing, so status changes are ignored until
     * hideLoadingView clears firstLoad.
     */
    override fun showLoadingStatus(loading: Boolean) {
        if (firstLoad) {
            return
        }
        notifyStatus(-1, loading)
    }

    /**
     * Every close reports RESULT_OK with an empty intent, whatever the path that led here.
     */
    override fun finish() {
        setResult(RESULT_OK, Intent())
        super.finish()
    }

    override fun onCharacterSelected(character: CharacterList.CharacterEntry) {
        val characterIntent = Intent(this@CharacterSelectionActivity,
            CharacterConfirmationActivity::class.java)
        characterIntent.putExtra("LODESTONE_URL_TEMPLATE", lodestoneUrlTemplate)
        characterIntent.putExtra(BA.EXTRA_CHARACTER, character)
        characterIntent.putExtra(BA.EXTRA_DATA_CENTER, dataCenter)
        startActivity(characterIntent)
        overrideOpenPendingTransition(R.anim.slide_from_bottom)
    }

    /**
     * On the first load, the loading view is removed before the error is shown. That call also
     * clears firstLoad and reveals the data-center row.
     */
    override fun showThrowable(e: Throwable, model: ScheduleListener?) {
        if (!firstLoad) {
            super.showThrowable(e, model)
            return
        }

        hideLoadingView()
        super.showThrowable(e, model)
    }

    /**
     * Only the first call acts; later calls return at once, leaving loading display to
     * notifyStatus.
     */
    override fun hideLoadingView() {
        if (!firstLoad) {
            return
        }
        super.hideLoadingView()
        firstLoad = false
        dcView!!.visibility = View.VISIBLE
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back key presses are answered with false here instead of going to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val NO_VALUE = 0
    }
}
