/*
 * Shows a confirmation screen for one character passed in the launching intent. onCreate reads the
 * character and a Lodestone URL template from the extras, fills in the name, world and
 * confirmation text, starts a coroutine that loads the portrait, and attaches listeners to the
 * close, cancel, confirm and character-sheet views. updateCharacterImage switches between the
 * portrait and the unknown-character placeholder, then posts a delayed DispatchRunnable.
 * portraitJob is the only handle on the portrait coroutine, and onDestroy cancels it. refresh,
 * from RefreshView, opens CharacterDataAcquisitionActivity and finishes every activity in this
 * task.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.listeners.CharacterConfirmClickListener
import app.listeners.CharacterConfirmationCallback
import app.listeners.CharacterConfirmationClickListener
import app.listeners.DispatchRunnable
import app.model.CharacterList
import app.sight.repository.RefreshView
import address.book.loadCharacterPortraitTask
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.presenter.CharacterConfirmationPresenter
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ActionClickListener
import util.framework.init.StringTable
import v4.StringUtils
import kotlin.math.max

/**
 * キャラクター確認画面
 */
class CharacterConfirmationActivity: SightBaseActivity(), RefreshView {

    /** プレゼンター */
    lateinit var presenter: CharacterConfirmationPresenter

    /** ロードストーンURLテンプレート */
    var lodestoneUrlTemplate: String = ""

    /** キャラクター情報 */
    var character: CharacterList.CharacterEntry? = null

    /** キャラクター画像読み込みジョブ */
    private var portraitJob: Job? = null

    companion object {

        const val initialFlag: Int = 0

        /**
         * キャラクター画像を更新する
         *
         * @param isExist 画像が存在するかどうか
         */
        @JvmStatic
        fun CharacterConfirmationActivity.updateCharacterImage(isExist: Boolean) {
            val imageCharacterView = findViewById<ImageView>(R.id.img_character)
            val imageCharacterUnknownView = findViewById<LinearLayout>(R.id.img_character_unknown)
            // When true, the placeholder becomes INVISIBLE, so it still takes layout space. When
            // false, the portrait becomes GONE and takes none.
            when(isExist) {
                true -> {
                    imageCharacterView.visibility = View.VISIBLE
                    imageCharacterUnknownView.visibility = View.INVISIBLE
                }
                false -> {
                    imageCharacterView.visibility = View.GONE
                    imageCharacterUnknownView.visibility = View.VISIBLE
                }
            }

            // 表示切り替え後の処理を遅延実行する
            val imgCharacterFrame = findViewById<FrameLayout>(R.id.img_character_frame)
            val viewInfo = findViewById<FrameLayout>(R.id.view_info)
            // The runnable goes onto viewInfo's message queue and runs on the main thread 250 ms
            // after the visibility change.
            viewInfo.postDelayed(DispatchRunnable(this, imgCharacterFrame, viewInfo, this), 250L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so the value is already in place while the base
        // class's onCreate runs.
        this.themeApplied = true
        super.onCreate(savedInstanceState)
        // The base onCreate can finish the activity; returning here skips the transitions, the
        // layout and the presenter.
        if(isFinishing) return
        overrideCloseTransition(R.anim.slide_to_bottom)
        overrideOpenTransition(R.anim.slide_from_bottom)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // With transparent bars and no decor fitting, content draws behind the system bars, and
        // the insets listener below adds the padding back.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        enableToolbarNavigation()
        this.lodestoneUrlTemplate = intent.getStringExtra("LODESTONE_URL_TEMPLATE").toString()
        // The cast is to a nullable type, so a missing extra gives null and all of the view setup
        // below is skipped.
        this.character = intent.getSerializableExtra(StringTable.CHARACTER_EXTRA_KEY) as CharacterList.CharacterEntry?
        intent.getStringExtra(StringTable.STRING_EXTRA_KEY)
        setContentView(R.layout.activity_character_confirmation)
        // Every view is populated only when a character was passed; otherwise the inflated layout
        // keeps its defaults.
        this.character?.let {
            // ウィンドウインセットの設定
            val decorView = window.decorView
            ViewCompat.setOnApplyWindowInsetsListener(decorView) { v, inset ->
                val bar = inset.getInsets(WindowInsetsCompat.Type.systemBars())
                val cutout =
                    inset.getInsets(WindowInsetsCompat.Type.displayCutout())
                // Bottom padding is the larger of the bar and cutout insets: a bar of 48 and a
                // cutout of 0 give 48, and a bar of 0 and a cutout of 80 give 80.
                v.setPadding(
                    bar.left, bar.top, bar.right,
                    max(bar.bottom, cutout.bottom)
                )
                // The insets are returned unconsumed, so child views still receive them.
                inset
            }

            // キャラクター画像の設定
            val imgCharacterView: ImageView? = findViewById(R.id.img_character)
            val imgUrl: String = String.format(
                StringTable.PORTRAIT_URL_FORMAT,
                it.portrait,
                SettingUtil.getCharacterImageUpdatedTime()
            )
            val callback: CharacterConfirmationCallback = CharacterConfirmationCallback(this)
            // A blank URL, or a layout with no img_character, goes straight to the error callback
            // without starting a coroutine.
            if(imgUrl.isEmpty() || imgCharacterView == null){
                callback.onError()
            }else{
                // This scope is not tied to the activity lifecycle, so the Job is kept for
                // onDestroy to cancel.
                portraitJob = CoroutineScope(Dispatchers.Main).launch {
                    loadCharacterPortraitTask(imgUrl, this@CharacterConfirmationActivity, R.drawable.pic_portrait_none, imgCharacterView, callback)
                }
            }

            val txtCharacterName = findViewById<TextView>(R.id.txt_character_name)
            txtCharacterName.text = it.name
            val txtWorldName = findViewById<TextView>(R.id.txt_world_name)
            // A null or empty data center shows only the world. Otherwise the world and data
            // center are formatted with the "format_character_world_dc" resource.
            txtWorldName.text = (if(it.dataCenter == null || it.dataCenter?.isEmpty() == true) it.world else ResourceUtil.ResourceHelper.formatString(this, "format_character_world_dc",
                StringUtils.toList(arrayOf(character?.world, character?.dataCenter))
            ))
            val txtConfirmCharacter = findViewById<TextView>(R.id.txt_confirm_character)
            txtConfirmCharacter.text = ResourceUtil.ResourceHelper.formatTemplate(this, "dialog_text_character_binding", hashMapOf(Pair("name", character?.name), Pair("world", character?.world)))
            val viewCharacterSheet = findViewById<LinearLayout>(R.id.view_character_detail)
            // With no lodestonecid the character-sheet row is hidden and gets no click listener.
            if(it.lodestonecid == null || it.lodestonecid?.isEmpty() == true) {
                viewCharacterSheet.visibility = View.GONE
            }else{
                viewCharacterSheet.setOnClickListener(CharacterConfirmClickListener(this, 1))
                viewCharacterSheet.visibility = View.VISIBLE
            }

            // 閉じるボタンにリスナーを登録
            val iconCloseView = findViewById<QUANEFENAppIcon>(R.id.icon_close)
            iconCloseView.setOnClickListener(CharacterConfirmClickListener(this, 0))
            // キャンセルボタンにリスナーを登録
            val btnCancelView = findViewById<Button>(R.id.btn_cancel)
            btnCancelView.setOnClickListener(ActionClickListener(this, 9))
            // 確定ボタンにリスナーを登録
            val btnConfirmView = findViewById<Button>(R.id.btn_confirm)
            btnConfirmView.setOnClickListener(CharacterConfirmationClickListener(this, 0))
        }
        // The presenter is created on every path that gets past the isFinishing check, including
        // when no character was passed.
        this.presenter = CharacterConfirmationPresenter(this, this)
    }
    override fun onDestroy() {
        // Cancelling here stops the portrait coroutine from continuing after the activity is
        // destroyed.
        portraitJob?.cancel()
        super.onDestroy()
    }
    override fun refresh() {
        // キャラクターデータ取得画面に遷移する
        val intent = Intent(this, CharacterDataAcquisitionActivity::class.java).apply {
            putExtra("FIRST", true)
        }
        startActivity(intent)
        // finishAffinity removes this activity and those below it with the same affinity, so Back
        // cannot return to the confirmation screen.
        finishAffinity()
        overrideOpenPendingTransition(R.anim.fade_in)
    }

}
