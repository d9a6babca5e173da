/*
 * Shows a loading screen while character data is fetched, then displays the logged-in character.
 * onCreate inflates the layout, starts the loading icon, sets the guide text and creates and
 * starts a SplashPresenter, which it stores in the inherited loginState. showActionDetail shows
 * the character's name, builds a portrait URL from a template, loads the image through ImageLoader
 * and reveals view_content. The crystal animation follows the lifecycle: it starts in onResume,
 * stops in onPause and has its images cleared in onDestroy.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.support.v4.media.session.CursorLongUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import address.book.ImageUtil
import address.book.LoadImageTask
import address.book.SuccessNotifierB
import app.activity.SightDataCache
import app.model.CharacterInfo
import app.schedule.SplashPresenter
import app.listeners.SplashActivity2
import app.sight.repository.HeaderView
import com.quanefen.sight.common.ui.app.CrystalAnimation
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import pa.ImageLoader

/**
 * キャラクターデータ取得画面
 */
class CharacterDataAcquisitionActivity : SplashActivity2(), HeaderView {

    /** アニメーションView */
    var crystalAnimation: CrystalAnimation? = null

    /** ログインキャラクター情報を表示する */
    override fun showActionDetail(loginCharacterDto: CharacterInfo) {
        // The base implementation runs before this screen's own views are updated.
        super.showActionDetail(loginCharacterDto)

        // キャラクター名の表示
        findViewById<TextView>(R.id.txt_character_name).apply {
            // This requires loginCharacterDto.character to be non-null; otherwise !! throws a
            // NullPointerException.
            text = loginCharacterDto.character!!.name
        }
        // 画像の取得URLの生成
        val serverId = loginCharacterDto.character!!.characterId
        // The game-string table is tried first; an empty result falls back to the plain string
        // table under the same key.
        var urlTemplate = SightDataCache.getGameString("IMG_CHARACTER_FACE") // gameString取得
        // 取得できなかった場合は別の取得元から取得
        if(urlTemplate.isEmpty() == true) {
            urlTemplate = SightDataCache.getString("IMG_CHARACTER_FACE")
        }
        // The template is formatted with two values in this order: the character id, then the
        // image update time.
        val url = ResourceUtil.ResourceHelper.formatString(
            this, urlTemplate, listOf(serverId, SettingUtil.getCharacterImageUpdatedTime().toString())
        )
        // 画像データ取得処理
        val view = findViewById<ImageView>(R.id.img_character)
        val defaultResourceId: Int? = R.drawable.pic_portrait_none // デフォルト画像
        // defaultResourceId is assigned a non-null value, so the Elvis operator always yields
        // pic_portrait_none.
        val resourceId = defaultResourceId ?: R.drawable.common_null
        try {
            ImageLoader.getInstance().load(url).let {
                it.setFlags(3)
                it.setPlaceholder(resourceId)
                // The load options pair a success notifier with a LoadImageTask that gets the same
                // URL, placeholder and target view.
                it.into(
                    view,
                    ImageUtil.Companion.ImageLoadOptions(
                        SuccessNotifierB(null),
                        LoadImageTask(url, resourceId, view, null)
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception thrown while setting up the load ends up here; when a view exists, the
            // placeholder is set on it directly.
            if (view == null) {
                // キャラクターデータ取得完了表示
                findViewById<LinearLayout>(R.id.view_content).setVisibility(View.VISIBLE)
            } else {
                CursorLongUtils.setImage(view, resourceId)
            }
        }
        // キャラクターデータ取得完了表示
        findViewById<LinearLayout>(R.id.view_content).setVisibility(View.VISIBLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        themeApplied = true
        super.onCreate(savedInstanceState)

        // If the base onCreate finished the activity, the layout, animation and presenter are
        // never set up.
        if (isFinishing) return

        overrideCloseTransition(R.anim.fade_in)
        overrideOpenTransition(R.anim.fade_out)

        setContentView(R.layout.activity_character_data_acquisition)
        crystalAnimation = findViewById<CrystalAnimation>(R.id.view_animation)

        initViews()
        // loadingIcon must be non-null once initViews has returned, or !! throws.
        loadingIcon!!.setAnimationState(R.drawable.loading_chocobo, false)

        // ガイドテキストの設定
        findViewById<TextView>(R.id.txt_guide).apply {
            text = ResourceUtil.ResourceHelper.formatString(this@CharacterDataAcquisitionActivity, "l014_announce_normal", null)
        }

        // The presenter is created only after the views exist and is started at once.
        loginState = SplashPresenter(this, this)
        loginState?.start()
    }

    override fun onPause() {
        super.onPause()
        crystalAnimation?.stopAnimations()
    }

    override fun onDestroy() {
        super.onDestroy()
        crystalAnimation?.clearImages()
    }

    override fun onResume() {
        super.onResume()
        crystalAnimation?.startAnimations()
    }
}
