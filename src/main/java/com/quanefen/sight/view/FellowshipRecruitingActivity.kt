/*
 * Shows the list of fellowship recruitments, lets the user sort it and narrow it by keyword,
 * activity and language, and opens a detail screen when an entry is tapped. onCreate builds the
 * views, the sort dialog, the refine dialog and the activity picker, then creates the
 * RecruitmentSearcher and calls search(). search() turns the chosen sort and the applied filters
 * into request parameters. Results come back through showItemList, which fills the adapter, or
 * through showThrowable, which shows a warning. Dialog controls write to pending fields, while
 * search() reads only the applied fields and searchMode.
 */
package com.quanefen.sight.view

import app.adapter.RecruitingAdapter
import app.adapter.SettingListAdapter
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.db.tasks.CacheQueries
import app.activity.SightDataCache
import app.db.tasks.FellowshipStorage
import callbacks.RefreshHandler
import app.model3.CircleActivity
import com.quanefen.sight.common.util.ContextColors
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ThemeResource
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import config.ConfigStore
import app.sight.repository.ItemListView
import app.ui.listeners.OnClickDispatcher
import address.book.ErrorDialogHelper
import address.book.ScheduleListener
import graphics.DrawableTintUtil
import app.listeners.ActionClickListener4
import app.listeners.DialogResultListener
import app.listeners.FellowshipActionClickListener
import app.listeners.FellowshipRecruitingClickListener
import app.listeners.FellowshipSearchClickListener
import app.listeners.DispatchClickListener as LanguageRowClickListener
import app.listeners.SelectActivityClickListener
import app.model.RecruitmentInfo
import presenter.RecruitmentSearcher
import ui.DisplayUtil
import app.ui2.SwitchClickListener
import unnamed.ClickHandler as ClickHandlerHolder
import util001.framework.init.BA
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class FellowshipRecruitingActivity: SightBaseActivity(), ItemListView, RecruitingAdapter.OnRecruitingClickListener {
    /**
     * IDs of fellowships already joined, read from local storage. isBookmarked answers from this
     * list, and onCreate compares its size against joinLimit.
     */
    var joinedFellowshipIds = listOf<String>()
    /**
     * Maximum number of joins, read from config. Once joinedFellowshipIds.size reaches it,
     * onCreate shows a toast.
     */
    var joinLimit = 0
    /**
     * Lets onResume skip its first call, which comes right after onCreate has loaded the same
     * data.
     */
    var isFirstResume = true

    var inputMethodManager: InputMethodManager? = null
    var recyclerView: RecyclerView? = null
    var adapter: RecruitingAdapter? = null
    var recruitmentSearcher: RecruitmentSearcher? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Set as the swipe-to-refresh listener on the list container.
     */
    val refreshListener = RefreshHandler(this, 10)

    var filterButton: QUANEFENAppIcon? = null
    var searchOverIcon: QUANEFENAppIcon? = null
    var searchCountText: TextView? = null
    var searchNameText: TextView? = null
    var descendingIcon: AppCompatTextView? = null
    var ascendingIcon: AppCompatTextView? = null

    /**
     * Last list passed to showItemList. onItemClick hands the whole list to the detail screen.
     */
    var recruitments: List<RecruitmentInfo>? = null
    /**
     * Sort choices. addSortOption inserts each at the index equal to its value, so index and value
     * match for 0 to 4.
     */
    var sortOptions = ArrayList<SettingListAdapter.Setting>()

    // テキスト絞り込み対象
    inner class SearchTarget(
            val layoutId: Int, val radioId: Int, val index: Int, val keywordType: String
    )

    /**
     * Full-screen refine dialog that holds the keyword target radios, the keyword input, the
     * activity button, the language checkboxes and the refine button.
     */
    var refineDialog: KeyboardDismissDialog? = null
    var pickerDialog: AlertDialog? = null
    var pickerView: LinearLayout? = null
    var activityPicker: NumberPicker? = null
    /**
     * The four keyword targets. Each target's index matches its position in this list, which
     * search() relies on when it reads filterTargets[keywordTargetIndex].
     */
    var filterTargets = ArrayList<SearchTarget>()
    var keywordInput: TextInput? = null
    /**
     * Activity entries keyed by number. The picker setup expects the keys to run from 0 to size
     * minus 1.
     */
    var activities: Map<Int, CircleActivity> = emptyMap()

    // 現在の状態
    var checkedTargetIndex = 0
    /**
     * selectedActivityId picks the name shown on the activity button at creation.
     * checkedTargetIndex and pendingLanguages are written by dialog controls. search() reads none
     * of these three fields.
     */
    var selectedActivityId = 0
    var pendingLanguages: MutableList<String> = mutableListOf()

    /**
     * Applied state. search() builds its request only from these fields, and searchMode decides
     * whether any filter is sent at all.
     */
    var selectedSort: SettingListAdapter.Setting? = null
    var keywordTargetIndex = 0
    var keyword = ""
    var activityFilter = 0
    var languages: MutableList<String> = mutableListOf()
    var searchMode = false

    /**
     * Dialog that consumes every touch that no view inside it handled, and hides the soft keyboard
     * if a view has focus. Because it always returns true, the default Dialog handling, which can
     * cancel the dialog on an outside touch, never runs.
     */
    inner class KeyboardDismissDialog(context: Context) :
            Dialog(context, R.style.App_Dialog_Activity) {
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val focusedView = this.currentFocus ?: return true
            inputMethodManager?.hideSoftInputFromWindow(focusedView.windowToken, 0)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate may already have finished the activity. Returning here skips building
        // views for a screen that is closing.
        if (isFinishing) return

        setContentView(R.layout.activity_fellowship_recruiting)
        joinedFellowshipIds = FellowshipStorage.readRowFellowshipsId()
        joinLimit = ConfigStore.instance.getInt("FELLOWSHIP_JOIN_LIMIT")
        // 検索ヒット数
        searchOverIcon = findViewById(R.id.icon_search_orver)
        searchCountText = findViewById(R.id.txt_search_count)
        recyclerView = findViewById(R.id.recycler_fellowship_recruiting)
        recyclerView?.let { DisplayUtil.setupRecyclerView(1, it) }
        // The activity serves as both the adapter's context and its listener, so it receives
        // onItemClick and isBookmarked calls.
        adapter = RecruitingAdapter(this, this)
        recyclerView?.adapter = adapter
        swipeRefreshLayout = findViewById<View>(R.id.refresh) as SwipeRefreshLayout
        swipeRefreshLayout?.setOnRefreshListener(refreshListener)

        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        searchNameText = findViewById(R.id.txt_search_name)
        descendingIcon = findViewById(R.id.icon_descending)
        ascendingIcon = findViewById(R.id.icon_ascending)

        // 選択肢
        sortOptions = ArrayList()
        // The values 0 to 4 cover no sort, member count down and up, and start date down and up.
        // search() maps these values to an order and a sort type.
        addSortOption(0, R.string.c151_sort_option_none)
        addSortOption(1, R.string.c151_sort_option_member_descend)
        addSortOption(2, R.string.c151_sort_option_member_ascend)
        addSortOption(3, R.string.c151_sort_option_date_descend)
        addSortOption(4, R.string.c151_sort_option_date_ascend)

        // 初期選択
        selectedSort = sortOptions[0]

        // 選択メニュー表示
        val inflater = layoutInflater
        // The sort menu reuses the generic setting layout. Its transparent window background lets
        // the layout's own shape show.
        val settingView = inflater.inflate(R.layout.dialog_setting, null) as LinearLayout
        val builder = AlertDialog.Builder(this)
        builder.setView(settingView)
        val selectDialog = builder.create()
        if (selectDialog.window != null) {
            selectDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val titleText = settingView.findViewById<TextView>(R.id.txt_title)
        titleText.setText(R.string.c151_sort_title)
        val recycler = settingView.findViewById<RecyclerView>(R.id.recycler_setting)
        recycler.isNestedScrollingEnabled = false

        val layoutManager = LinearLayoutManager(this, 1, false)
        recycler.layoutManager = layoutManager
        // selectedSort was just set, so this block runs. The adapter marks it as the current
        // choice, and the dialog listener receives the user's pick. Tapping the sub header opens
        // this dialog.
        selectedSort?.let {
            val adapter = SettingListAdapter(this, it, DialogResultListener(selectDialog, this))
            recycler.adapter = adapter
            adapter.setItems(sortOptions)

            // ソートボタン
            val sortAreaLayout = findViewById<RelativeLayout>(R.id.layout_sub_header)
            sortAreaLayout.setOnClickListener(ActionClickListener4(1, this, selectDialog, adapter))
        }

        // Sets the arrows and the label for the initial no-sort option.
        updateSortArrows()

        // テキスト絞り込みダイアログ表示
        refineDialog = KeyboardDismissDialog(this)
        // requestFeature must be called before setContentView, so the window is configured first.
        // The dialog then fills the screen and slides in from the bottom.
        if (refineDialog?.window != null) {
            refineDialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            refineDialog?.window?.attributes?.windowAnimations = R.style.App_Animation_SlideFromBottom
            refineDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        refineDialog?.setContentView(R.layout.dialog_fellowship_refine_search)
        (refineDialog?.findViewById<View>(R.id.txt_title) as TextView).setText(R.string.c152_title)
        refineDialog?.findViewById<View>(R.id.btn_close)?.setOnClickListener(FellowshipSearchClickListener(this, 0))
        refineDialog?.findViewById<View>(R.id.btn_previous)?.visibility = View.GONE
        refineDialog?.findViewById<View>(R.id.btn_close)?.visibility = View.VISIBLE
        refineDialog?.findViewById<View>(R.id.icon_paste)?.setOnClickListener(FellowshipActionClickListener(this, 0))

        // 絞り込み対象ボタン
        filterTargets = ArrayList()
        filterTargets.add(SearchTarget(R.id.layout_target_fellowship, R.id.radio_target_fellowship, 0, "name"))
        filterTargets.add(SearchTarget(R.id.layout_target_recruiter, R.id.radio_target_recruiter, 1, "recruiterCharacterName"))
        filterTargets.add(SearchTarget(R.id.layout_target_master, R.id.radio_target_master, 2, "leaderCharacterName"))
        filterTargets.add(SearchTarget(R.id.layout_target_comment, R.id.radio_target_comment, 3, "comment"))

        // Each target can be chosen by tapping either its row or its radio button.
        for (target in filterTargets) {
            (refineDialog?.findViewById<View>(target.layoutId) as LinearLayout).setOnClickListener(OnClickDispatcher(3, this, target))
            (refineDialog?.findViewById<View>(target.radioId) as RadioButton).setOnClickListener(SwitchClickListener(10, this, target))
        }

        // 絞り込み活動シートの準備
        activities = CacheQueries.getEntryMap()

        val layout = layoutInflater.inflate(R.layout.picker_fellowship_refine_activity, null)
        pickerView = layout as LinearLayout
        val pickerBuilder = AlertDialog.Builder(this)
        pickerBuilder.setView(pickerView)
        pickerDialog = pickerBuilder.create()
        pickerDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Picker labels are placed by activity key, not by map order. For example, a map with keys
        // 0, 1 and 2 puts labels at indexes 0 to 2 and gives maxValue 2. A key equal to or above
        // the map size would throw, and a gap in the keys leaves a null label.
        val values = arrayOfNulls<String>(activities.size)
        for (activity in activities.values) {
            values[activity.key] = activity.name
        }
        activityPicker = pickerView?.findViewById(R.id.picker_name)
        activityPicker?.minValue = 0
        activityPicker?.maxValue = activities.size - 1
        activityPicker?.displayedValues = values
        // The wheel does not wrap from last to first. Blocking descendant focus keeps the picker's
        // inner text field from taking focus and bringing up the keyboard.
        activityPicker?.wrapSelectorWheel = false
        activityPicker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        // 活動選択ボタン
        refineDialog?.findViewById<View>(R.id.layout_activity)?.setOnClickListener(FellowshipRecruitingClickListener(this))
        pickerView?.findViewById<View>(R.id.button_picker_ok)?.setOnClickListener(SelectActivityClickListener(this))

        val activityButton = refineDialog?.findViewById<View>(R.id.txt_select_activity) as TextView
        // With selectedActivityId at 0, the button shows the name of the entry with key 0, or no
        // text if there is no such entry.
        val activity = activities[selectedActivityId]
        activityButton.text = activity?.name

        // 言語選択ボタン
        languages = ArrayList<String>()

        // Each language row and its checkbox add or remove that language code in pendingLanguages.
        setupLanguageCheckBox(R.id.layout_lang_j, R.id.chk_j, "ja")
        setupLanguageCheckBox(R.id.layout_lang_e, R.id.chk_e, "en")
        setupLanguageCheckBox(R.id.layout_lang_f, R.id.chk_f, "fr")
        setupLanguageCheckBox(R.id.layout_lang_d, R.id.chk_d, "de")

        // 絞り込みボタン
        refineDialog?.findViewById<View>(R.id.btn_refine)?.setOnClickListener(ClickHandlerHolder(this, 17))
        // 募集ボタン
        findViewById<View>(R.id.btn_recruit)?.setOnClickListener(
                FellowshipSearchClickListener(
                        this@FellowshipRecruitingActivity,
                        1
                )
        )
        // フィルターボタン
        filterButton = findViewById(R.id.btn_filter)
        filterButton?.setOnClickListener(FellowshipActionClickListener(this, 1))

        // フィルターボタンをOFF表示
        tintFilterButton(false)

        setTitleText(R.string.c151_title)

        // The searcher is created last, after every view it may report to exists. search() returns
        // early while the searcher is null.
        recruitmentSearcher = RecruitmentSearcher(this)
        search()
        // For example, with 3 fellowships joined and a limit of 3, the toast appears. The list
        // still loads either way.
        if (joinedFellowshipIds.size >= joinLimit) {
            ToastUtil.showBottomToast(400, getString(R.string.message_fellowship_joined_limit))
        }
    }

    /**
     * Later resumes, such as returning from the detail screen, reload the joined IDs and redraw
     * every row, so bookmark marks follow joins made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        // 初回はonCreateで充分なため、後続のonResumeのみ
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        joinedFellowshipIds = FellowshipStorage.readRowFellowshipsId()
        adapter?.notifyDataSetChanged()
    }

    override fun isBookmarked(fellowshipId: String): Boolean {
        return joinedFellowshipIds.contains(fellowshipId)
    }

    /**
     * Any error hides the list, sets the count text and shows a warning whose button reruns
     * search(). The listed server error keys are also passed to the base handler; any other key
     * gets only the warning.
     */
    override fun showThrowable(e: Throwable, listener: ScheduleListener) {
        swipeRefreshLayout?.visibility = View.GONE
        searchCountText?.text = BA.VA
        showWarning("Fellow_Recruit_Ng", null,
                View.OnClickListener { search() })
        when (ErrorDialogHelper.getThrowableErrorKey(e)) {
            "SERVER_ERROR_SERVICE_UNAVAILABLE",
            "SERVER_ERROR_SERVER_UNAVAILABLE",
            "SERVER_ERROR_REGION_UNAVAILABLE",
            "SERVER_ERROR_CHARACTER_INVALID",
            "SERVER_ERROR_TOKEN_INVALID",
            "SERVER_ERROR_ACCOUNT_INVALID",
            "SERVER_ERROR_SESSION_INVALID",
            "SERVER_ERROR_ROLE_INVALID",
            "SERVER_ERROR_CHARACTER_RENAME",
            "SERVER_ERROR_COMMON_INTERNAL",
            "SERVER_ERROR_API_OLD_VERSION" -> super.showThrowable(
                    e,
                    listener
            )
        }
    }

    /**
     * Empty results hide the list and show a blank warning whose key depends on searchMode.
     * Otherwise the count shows the list size, and 100 or more results show the limit announcement
     * and the over icon, so 99 results hide the icon and 100 show it. Both paths scroll back to
     * the top.
     */
    override fun showItemList(recruitments: List<RecruitmentInfo>) {
        this.recruitments = recruitments

        if (recruitments.size <= 0) {
            swipeRefreshLayout?.visibility = View.GONE
            searchCountText?.text = BA.VA
            searchOverIcon?.visibility = View.INVISIBLE
            val warningInfo = if (searchMode) "Fellow_Search_Blank"
            else "Fellow_Recruit_Blank"
            showWarning(warningInfo, null, null)
            recyclerView?.scrollToPosition(0)
            return
        }

        swipeRefreshLayout?.visibility = View.VISIBLE
        hideWarning()
        // 検索ヒット数
        searchCountText?.text = recruitments.size.toString()
        adapter?.setItems(recruitments)
        if (recruitments.size < 100) {
            searchOverIcon?.visibility = View.INVISIBLE
        } else {
            showAnnounceText("Fellow_Search_Limit", null)
            announce.applyTheme()
            searchOverIcon?.visibility = View.VISIBLE
        }
        recyclerView?.scrollToPosition(0)
    }

    /**
     * Only stops the refresh spinner; the busy value itself is not read.
     */
    override fun setItemListBusy(busy: Boolean) {
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * The label comes from the string resource. The value serves as both the insert index and the
     * setting's two numeric fields, so calls must come in order 0, 1, 2 and so on, because
     * inserting at an index beyond the list size throws.
     */
    fun addSortOption(value: Int, resId: Int) {
        val label = getString(resId)
        sortOptions.add(value, SettingListAdapter.Setting(label, value, value))
    }

    /**
     * The values pair up: 1 and 3 give the same alphas, as do 2 and 4, and 0 hides both arrows. A
     * null selection counts as 0. The header label is set to the chosen option's text.
     */
    fun updateSortArrows() {
        val sortValue = selectedSort?.value ?: 0
        when (sortValue) {
            0 -> { // 並び替えなし
                descendingIcon?.alpha = 0.0f
                ascendingIcon?.alpha = 0.0f
            }

            1 -> { // メンバー数↓
                descendingIcon?.alpha = 0.2f
                ascendingIcon?.alpha = 1.0f
            }

            2 -> { // メンバー数↑
                descendingIcon?.alpha = 1.0f
                ascendingIcon?.alpha = 0.2f
            }

            3 -> { // 開始日時↓
                descendingIcon?.alpha = 0.2f
                ascendingIcon?.alpha = 1.0f
            }

            4 -> { // 開始日時↑
                descendingIcon?.alpha = 1.0f
                ascendingIcon?.alpha = 0.2f
            }
        }
        searchNameText?.text = selectedSort?.label
    }

    /**
     * Sort value 1 or 3 sends order desc; every other value sends asc. Values 1 and 2 map to
     * memberCount, 3 and 4 map to startedAt, and anything else maps to recommend. For example,
     * value 4 gives order asc and type startedAt.
     */
    fun search() {
        val sortItem = selectedSort
        if (recruitmentSearcher == null) return

        val sortValue = sortItem?.value ?: 0

        // ================================================
        // 絞り込みとソート設定から検索条件を作成
        // ================================================
        val params = HashMap<String, String?>()
        // ソート順
        params["order"] = if (sortValue == 1 || sortValue == 3) {
            "desc"
        } else {
            "asc"
        }

        var sortType = "recommend"
        when (sortValue) {
            0 -> sortType = "recommend" // おすすめ（並び替えなし）
            1, 2 -> sortType = "memberCount" // メンバー数
            3, 4 -> sortType = "startedAt" // 開始日時
            else -> sortType = "recommend" // おすすめ（並び替えなし）
        }

        // 絞り込みなし
        if (!searchMode) {
            // Outside searchMode, only the order is sent, with filtered false and an empty
            // language list, whatever the filter fields hold.
            recruitmentSearcher?.loadRecruits(sortType, false, params, emptyList())
            return
        }

        // keywordTargetIndex must be between 0 and 3. For example, an index of 2 gives the keyword
        // type leaderCharacterName.
        val keywordType = filterTargets[keywordTargetIndex].keywordType
        val currentKeyword = keyword
        val currentActivity = activityFilter
        val langs = languages

        // filtered becomes true when any of these is set: a keyword, a non-zero activity or at
        // least one language. An activity of 0 means no activity condition.
        var filtered = false
        // キーワード絞り込み
        if (!currentKeyword.isEmpty()) {
            filtered = true
            params["keywordType"] = keywordType
            params["keyword"] = currentKeyword
        }
        // 活動条件
        if (currentActivity != 0) {
            filtered = true
            params["activity"] = currentActivity.toString()
        }
        // 言語条件
        if (!langs.isEmpty()) {
            // Languages are not put into params; they go to loadRecruits as a separate list.
            filtered = true
        }
        // ================================================
        recruitmentSearcher?.loadRecruits(sortType, filtered, params, langs)
    }

    /**
     * The detail screen gets the tapped position together with the whole last result list, so the
     * index refers to that list.
     */
    override fun onItemClick(index: Int) {
        val intent = Intent(this, FellowshipRecruitingDetailActivity::class.java)
        intent.putExtra("RECRUITING_INDEX", index)
        intent.putExtra("RECRUITMENTS_LIST", recruitments as Serializable?)
        startActivity(intent)
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    /**
     * Every close that goes through finish, including back, returns RESULT_OK with this class name
     * as an extra.
     */
    override fun finish() {
        val resultIntent = Intent()
        resultIntent.putExtra(BA.jA, "FellowshipRecruitingActivity")
        setResult(RESULT_OK, resultIntent)
        super.finish()
    }

    /**
     * Checks only the radio whose index equals the target's, unchecks the other three, then
     * records the index in checkedTargetIndex. keywordTargetIndex is left unchanged.
     */
    fun selectTarget(target: SearchTarget) {
        for (t in filterTargets) {
            if (target.index != t.index) {
                (refineDialog?.findViewById<View>(t.radioId) as RadioButton).isChecked = false
                continue
            }
            (refineDialog?.findViewById<View>(t.radioId) as RadioButton).isChecked = true
            checkedTargetIndex = target.index
        }
    }

    /**
     * Colors the filter button with the theme color for on or off. mutate() gives this view its
     * own drawable state, so the tint does not reach other views that share the same resource. For
     * a LayerDrawable, only the item_tint layer is tinted, or the whole drawable if that layer is
     * absent. Any other drawable is tinted whole. With no button or no background, nothing
     * changes.
     */
    fun tintFilterButton(isOn: Boolean) {
        val targetView = filterButton ?: return
        val baseColorAttrId = if (!isOn) {
            ThemeResource.Resolver.getColorId(this, "CommonFilterButtonBgBaseOFFColor")
        } else {
            ThemeResource.Resolver.getColorId(this, BA.FILTER_BUTTON_ON_COLOR)
        }
        val originalBg = targetView.background ?: return
        val bg = originalBg.mutate()
        if (originalBg !is LayerDrawable) {
            // LayerDrawable以外はそのまま色を変更する
            DrawableTintUtil.Impl.setTint(bg, ContextColors.getColor(this, baseColorAttrId))
            targetView.invalidate()
            return
        }
        val layerDrawable = bg as? LayerDrawable
        val baseDrawable = layerDrawable?.findDrawableByLayerId(R.id.item_tint)
        // tint用レイヤーがなければ全体の色を変更する
        DrawableTintUtil.Impl.setTint(baseDrawable ?: bg, ContextColors.getColor(this, baseColorAttrId))
        targetView.invalidate()
    }

    /**
     * A tap on the row is forwarded using the checkbox ID. The checkbox's own click adds or
     * removes the language code in pendingLanguages, skipping codes already present or already
     * absent, so checking ja twice leaves one entry.
     */
    fun setupLanguageCheckBox(layoutId: Int, checkboxId: Int, language: String) {
        (refineDialog?.findViewById<View>(layoutId) as View).setOnClickListener(LanguageRowClickListener(checkboxId, 0, this))
        (refineDialog?.findViewById<View>(checkboxId) as CheckBox).setOnClickListener { view ->
            val checked = (view as CheckBox).isChecked
            if (checked) {
                if (pendingLanguages.contains(language)) return@setOnClickListener
                pendingLanguages.add(language)
            } else {
                if (!pendingLanguages.contains(language)) return@setOnClickListener
                pendingLanguages.remove(language)
            }
        }
    }
}
