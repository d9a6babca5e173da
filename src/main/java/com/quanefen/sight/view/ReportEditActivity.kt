/*
 * Shows a report form in which the user picks a category, optionally a schedule type, and types a
 * reason whose length is capped by a limit read from SightDataCache. onCreate must run first: it
 * reads the limit, inflates the layout and assigns the lateinit views that the other methods use.
 * The back key and onLoadFinished both go through submitReport. submitReport closes the screen
 * when the reason is empty and otherwise shows a confirmation dialog. dispatchTouchEvent watches
 * every touch and passes short taps to the reason field so it can drop focus.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu

import app.listeners.ReportFormActivity
import app.listeners.ClickDispatcher
import app.listeners.ReportEditClickListener
import app.listeners.ReportEditClickListener2
import app.listeners.ViewClickDispatcher
import app.listeners.CountTextWatcher

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.StringUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import report.ui.ReportClickHandler

import app.api.requests.PlatformLocal

import app.ui2.DialogView

import app.activity.SightDataCache

import util.framework.init.Constants

/**
 * Builds on ReportFormActivity, which supplies listSchedule, schedule, reportCategories, the
 * schedule type resource ids and the transition helpers used below.
 */
class ReportEditActivity : ReportFormActivity() {

    companion object {
        const val INITIAL_TYPE = 0
    }

    /**
     * Assigned in onCreate after setContentView. It is read by dispatchTouchEvent and
     * submitReport.
     */
    lateinit var inputReason: TextInput
    @JvmField var selectedCategory = 0
    /**
     * Holds a menu item id, not a list index. When the schedule comment is empty it is set to
     * scheduleTypeTitleRes.
     */
    @JvmField var selectedType = 0
    lateinit var countLayout: LinearLayout
    lateinit var countTextView: TextView
    /**
     * Position of the last ACTION_DOWN, kept so that ACTION_UP can measure how far the finger
     * moved.
     */
    @JvmField var touchDownX = 0.0f
    @JvmField var touchDownY = 0.0f
    /**
     * Read once from the cache in onCreate. The same value is shown in the counter and passed to
     * the input field.
     */
    @JvmField var maxLength = 0

    /**
     * Takes the same close-or-confirm path as the back key.
     */
    override fun onLoadFinished() {
        submitReport()
    }

    /**
     * タップ（移動量の小さいタッチ）の場合、入力欄にタッチイベントを渡す
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val xTmp = Math.abs(event.x - touchDownX)
                val yTmp = Math.abs(event.y - touchDownY)
                // Movement must be under 10 on both axes. For example, a down at (100, 200) and an
                // up at (105, 208) give deltas 5 and 8, so it counts as a tap. An up at (100, 215)
                // gives a y delta of 15, so it does not.
                if (xTmp < 10 && yTmp < 10) {
                    inputReason.clearFocusOnOutsideTouch(event)
                }
            }
        }
        // Runs for every action, so child views still receive the touch whether or not it was a
        // tap.
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The parent onCreate may already have started finishing. Returning here skips the layout,
        // and the lateinit views are then never assigned.
        if (isFinishing) {
            return
        }
        overrideOpenTransition(R.anim.slide_from_bottom)
        overrideCloseTransition(R.anim.slide_to_bottom)

        // 文字数の最大値取得
        maxLength = SightDataCache.getIndex("REPORT_TEXTFIELD_LIMIT")

        // レイアウトの読み込み
        setContentView(R.layout.activity_report_edit)

        setTitleText(R.string.report_form_title)

        super.bindViews2()

        // 入力中の文字数と上限値を表示
        countLayout = findViewById(R.id.view_count)
        countTextView = findViewById(R.id.txt_count)
        // The initial counter text is the prefix followed by the limit. With a limit of 500 it
        // reads the prefix then 500.
        countTextView.text = Constants.COUNT_TEXT_PREFIX + maxLength
        inputReason = findViewById(R.id.input_reason)
        inputReason.setMaxLength(maxLength) // 入力できる文字数を制限する

        // ドロップダウンメニュー選択時
        val typeView = findViewById<RelativeLayout>(R.id.view_type)
        val viewSeparator = findViewById<View>(R.id.view_separator)

        // Copying the properties into local vals lets the null checks below smart-cast them.
        val listSchedule = this.listSchedule
        val schedule = this.schedule
        // With no schedule at all, the type row and its separator are hidden.
        if (listSchedule == null && schedule == null) {
            typeView.visibility = View.GONE
            viewSeparator.visibility = View.GONE
        } else {
            val unselectedIcon = findViewById<QUANEFENAppIcon>(R.id.icon_type_unselected)
            val selectedIcon = findViewById<QUANEFENAppIcon>(R.id.icon_type_selected)
            val titleView = findViewById<TextView>(R.id.txt_type)
            // If either schedule has an empty comment, the type is fixed to the title type and no
            // dropdown is offered.
            if ((listSchedule != null && listSchedule.comment!!.isEmpty())
                || (schedule != null && schedule.comment!!.isEmpty())
            ) {
                // コメントが空の場合は種別を固定する
                selectedType = this.scheduleTypeTitleRes
                titleView.setText(R.string.report_schedule_type_title)
                unselectedIcon.visibility = View.GONE
                selectedIcon.visibility = View.VISIBLE
            } else {
                // The resource ids double as menu item ids, so the clicked item's id identifies
                // the chosen type. Orders 1 and 2 put the title type first.
                val typeDropDownMenu = PopupMenu(this, typeView)
                typeDropDownMenu.menu.add(
                    Menu.NONE,
                    this.scheduleTypeTitleRes,
                    1,
                    this.getString(R.string.report_schedule_type_title)
                )
                typeDropDownMenu.menu.add(
                    Menu.NONE,
                    this.scheduleTypeDetailRes,
                    2,
                    this.getString(R.string.report_schedule_type_detail)
                )
                typeDropDownMenu.setOnMenuItemClickListener(
                    androidx.fragment.app.g_2(this, titleView, unselectedIcon, selectedIcon))
                typeView.setOnClickListener( ClickDispatcher( typeDropDownMenu ,1));
            }
        }

        val categoryView = findViewById<RelativeLayout>(R.id.view_category);
        val unselectedIcon = findViewById<QUANEFENAppIcon>(R.id.icon_category_unselected);
        val selectedIcon = findViewById<QUANEFENAppIcon>(R.id.icon_category_selected);
        val titleView = findViewById<TextView>(R.id.txt_category);
        val categoryDropDownMenu = PopupMenu(this, categoryView);
        // Each category uses its own id and displayOrder. PopupMenu sorts the items by that order,
        // not by list position.
        reportCategories.forEach {
            categoryDropDownMenu.menu.apply {
                add(Menu.NONE, it.id, it.displayOrder, StringUtil.getText(this@ReportEditActivity, it.name, null))
            }
        }

        categoryDropDownMenu.setOnMenuItemClickListener(PlatformLocal(this, titleView, unselectedIcon, selectedIcon, 2));
        categoryView.setOnClickListener( ViewClickDispatcher( categoryDropDownMenu ,0))

        // 入力内容の変更を監視する
        inputReason.setOnTextChangedListener(CountTextWatcher(this))

        // 説明文
        findViewById<TextView>(R.id.txt_guide).text =
            StringUtil.getText(
                this,
                "report_form_description_text",
                null
            )



        // キャンセルボタン
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(
            ReportEditClickListener( this , 1)
        )

        // 次へボタン
        findViewById<Button>(R.id.btn_next).setOnClickListener(
            ReportClickHandler( this , 1)
        )

        // サポートデスク
        findViewById<RelativeLayout>(R.id.btn_support).setOnClickListener(
            ReportEditClickListener2( this , 0)
        )

        updateContentVisibility(true)

        registerResultCallback(com.google.firebase.firestore.b_2(this, 14))
    }

    /**
     * キーイベントを受け取るメソッド.
     *
     * @param keyCode キーコード
     * @param event 動作
     * @return 戻るキーの場合は false、それ以外は親クラスの処理結果
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // super.onKeyDown is not called for back, so the default back handling in this method does
        // not run. The screen closes only through submitReport.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.submitReport()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 入力がなければ画面を閉じ、入力があればダイアログを表示する.
     */
    fun submitReport() {
        // A null or zero-length reason counts as no input. The screen then closes at once, sliding
        // to the bottom.
        if (inputReason.text == null || inputReason.text.length <= 0) {
            finish()
            overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
            return
        }

        // The dialog content comes from the cache entry stored under the confirm-dialog key.
        val analytics = SightDataCache.findEntryByName(Constants.CONFIRM_DIALOG_KEY)
        val dialog = DialogView(this, analytics, null)

        // ダイアログを表示する
        dialog.mainClickListener = ReportEditClickListener(this,0)
        dialog.show()
    }
}
