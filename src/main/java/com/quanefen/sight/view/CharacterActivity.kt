/*
 * Displays one character's details. onCreate reads the id from the intent, wires the views, the
 * skill grid adapter and the popup menu, then has CharacterLoader load the character. The loader
 * answers through the ReportView callbacks: showReport fills in the name, world, portrait, link
 * and skills, and clearReport shows a retry warning and the unknown-portrait placeholder. The
 * portrait URL comes from the IMG_CHARACTER_BODY template, looked up first with getGameString and
 * then with getString if that is empty, and is filled with the portrait value and the stored image
 * update time. Saving the portrait builds the same URL again from the character kept by the last
 * showReport.
 */
package com.quanefen.sight.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.SkillAdapter
import app.activity.SightDataCache
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import androidx.core.content.ContextCompat
import com.quanefen.sight.common.util.TextUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import images.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listeners.DelayedAction
import app.schedule.CharacterLoader
import app.model.CharacterResponse
import app.ui2.CharacterDetailPopup
import app.sight.repository.ReportView
import util001.framework.init.BA

class CharacterActivity : SightBaseActivity(), ReportView {

    /**
     * Shown by showReport and hidden by clearReport.
     */
    private var detailsLayout: LinearLayout? = null
    private var warningView: Warning? = null
    private var skillsGrid: GridView? = null

    private var skillAdapter: SkillAdapter? = null

    /**
     * Assigned at the end of onCreate. The menu and the warning's retry action call it, and those
     * can only run once onCreate has finished.
     */
    lateinit var characterPresenter: CharacterLoader

    /**
     * Empty when the intent has no ARG_ID extra. It is still passed to the loader as it is.
     */
    var characterId = ""
    /**
     * Set only by showReport. While it is null, saveImageToStorage fills the URL and the file name
     * with an empty portrait.
     */
    private var character: CharacterResponse.CharacterData? = null

    private var menuButton: QUANEFENAppIcon? = null

    /** The menu the menu button opens (refresh, save the portrait). */
    lateinit var menuPopup: CharacterDetailPopup

    /**
     * The let runs after the base onCreate. If the base class has already begun finishing,
     * return@let skips all setup, and no load is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).let {
        if (isFinishing) return@let

        characterId = intent.getStringExtra(BA.ARG_ID) ?: ""
        enableToolbarNavigation()

        setContentView(R.layout.activity_character)

        detailsLayout = findViewById(R.id.view_details)
        warningView = findViewById(R.id.warning)
        skillsGrid = findViewById(R.id.grid_skills)

        skillAdapter = SkillAdapter(this, skillsGrid)
        skillsGrid?.adapter = skillAdapter

        val btnClose = findViewById<QUANEFENAppIcon>(R.id.btn_close)
        btnClose.setOnClickListener { finish() }

        menuButton = findViewById(R.id.btn_menu)
        val popup = CharacterDetailPopup(this, menuButton)
        menuPopup = popup
        // Returns true for the two handled items and false for any other id.
        popup.setOnMenuItemClickListener { item: MenuItem ->
            return@setOnMenuItemClickListener when (item.itemId) {
                R.id.item_refresh -> {
                    characterPresenter.loadCharacter(characterId)
                    true
                }
                R.id.item_download_image -> {
                    checkSave()
                    true
                }
                else -> false
            }
        }
        menuButton?.setOnClickListener { popup.show() }
        // Stays hidden until showReport gets a non-empty portrait. So the save item cannot be
        // reached before character is set.
        menuButton?.visibility = View.GONE

        // Created last, once every view and the popup exist, because the loader reports back into
        // those views.
        characterPresenter = CharacterLoader(this)
        characterPresenter.loadCharacter(characterId)
    }

    /**
     * Request code 1 matches the request made in checkSave. A denied or empty result saves
     * nothing, and no message is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) = Unit.also {
        // request code 1 is the storage permission request for saving the portrait
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImageToStorage()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Saves the portrait. Before Android 10 the storage permission is asked for first (request
     * code 1), and onRequestPermissionsResult saves once it is granted.
     */
    fun checkSave() {
        // From Android 10 the permission is not checked at all. Before that, a permission already
        // granted saves at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            return
        }
        saveImageToStorage()
    }

    /** Opens the character's Lodestone page, built from the LINK_LDST_CHARACTER template. */
    fun openLodestone(lodestoneId: String) {
        var template = SightDataCache.getGameString("LINK_LDST_CHARACTER")
        if (template.isEmpty()) {
            template = SightDataCache.getString("LINK_LDST_CHARACTER")
        }
        openUrl(ResourceUtil.ResourceHelper.formatString(this, template, listOf(lodestoneId)))
    }

    /**
     * Uses the application context and a main-looper Handler. The result callback can then post
     * its toast to the main thread from wherever ImageLoader invokes it.
     */
    fun saveImageToStorage() = Unit.also {
        val context = applicationContext
        val handler = Handler(Looper.getMainLooper())

        val portraitUrl = character?.portrait ?: ""
        var imageUrl = SightDataCache.getGameString("IMG_CHARACTER_BODY")
        if (imageUrl.isEmpty()) {
            imageUrl = SightDataCache.getString("IMG_CHARACTER_BODY")
        }
        imageUrl = ResourceUtil.ResourceHelper.formatString(
            context,
            imageUrl, listOf(
                portraitUrl,
                SettingUtil.getCharacterImageUpdatedTime().toString()
            )
        )

        // The timestamp keeps each saved file name distinct. For example, portrait "abc" at 12345
        // ms gives the file name "abc_12345", saved as "jpg".
        val imageName = "${portraitUrl}_${System.currentTimeMillis()}"
        val listener = DownloadResultCallback(handler)
        CoroutineScope(Dispatchers.Main).launch {
            ImageLoader.saveImage(
                listener,
                imageUrl,
                context,
                imageName,
                "jpg"
            )
        }
    }

    /**
     * Maps ImageLoader's result code to a message key. A result of 0 gives the download message
     * and 3 gives the storage-full message. Any other value, null included, gives the save-error
     * message.
     */
    class DownloadResultCallback(
        val handler: Handler
    ) : (Int?) -> Unit {
        override fun invoke(result: Int?) {
            val message = when (result) {
                0 -> "popup_message_image_download"
                3 -> "popup_message_storage_full"
                else -> "popup_message_save_error"
            }
            // Posted through the handler so the toast is shown on the main looper.
            handler.post { ToastUtil.showFormattedToast(message, 0, null) }
        }
    }

    /**
     * The warning's action reloads the same characterId. The portrait is replaced by the unknown
     * placeholder, and the loading view is hidden.
     */
    override fun clearReport() = Unit.also {
        showWarning(BA.MESSAGE_CHARACTER_LOAD_FAILED, null) {
            characterPresenter.loadCharacter(characterId)
        }
        detailsLayout?.visibility = View.GONE
        findViewById<AspectRatioImageView>(R.id.img_character).visibility = View.GONE
        findViewById<LinearLayout>(R.id.img_character_unknown).visibility = View.VISIBLE
        hideLoadingView()
    }

    override fun showReport(data: CharacterResponse.CharacterData?) {
        // A null report is ignored, so the screen keeps whatever it showed before.
        if (data == null) return
        character = data
        setTitleText(data.name)

        // The menu button is shown only when a portrait exists, since both the save action and the
        // image depend on it.
        if (!TextUtil.isEmptyString(data.portrait)) {
            menuButton?.visibility = View.VISIBLE
        } else {
            menuButton?.visibility = View.GONE
        }

        val portraitView = findViewById<AspectRatioImageView>(R.id.img_character)
        detailsLayout?.visibility = View.VISIBLE

        // Rebuilt on every report, so a changed image update time gives a new URL.
        var imageUrl = SightDataCache.getGameString("IMG_CHARACTER_BODY")
        if (imageUrl.isEmpty()) {
            imageUrl = SightDataCache.getString("IMG_CHARACTER_BODY")
        }
        imageUrl = ResourceUtil.ResourceHelper.formatString(
            this,
            imageUrl,
            listOf(
                data.portrait,
                SettingUtil.getCharacterImageUpdatedTime().toString()
            )
        )

        // Both outcomes go to showPortrait, which picks between the image and the placeholder.
        val isLoaded = object : ImageLoader.ImageLoadListener {
            override fun onSuccess() {
                showPortrait(true)
            }

            override fun onError() {
                showPortrait(false)
            }
        }
        // An empty template result or a missing view takes the error path directly, showing the
        // placeholder without a load.
        if (imageUrl.isNotEmpty() && portraitView != null) {
            CoroutineScope(Dispatchers.Main).launch {
                ImageLoader.loadImage(
                    imageUrl,
                    this@CharacterActivity,
                    R.drawable.pic_portrait_none,
                    portraitView,
                    isLoaded
                )
            }
        } else {
            isLoaded.onError()
        }

        val name = data.name
        val dc = data.dcName
        var world = data.world

        findViewById<TextView>(R.id.txt_character_name).text = name

        val worldView = findViewById<TextView>(R.id.txt_world_name)
        // With no data-center name the plain world is shown. Otherwise both values are filled into
        // the format_character_world_dc string.
        if (dc.isNotEmpty()) {
            world = ResourceUtil.ResourceHelper.formatString(
                this,
                "format_character_world_dc", listOf(world, dc)
            )
        }
        worldView.text = world

        val lodestoneId = data.lodestonecid
        // An empty lodestonecid shows the disabled link view. Otherwise the enabled view opens the
        // page for that id.
        if (lodestoneId.isEmpty()) {
            findViewById<RoundedCornersRelativeLayout>(R.id.view_lodestone_link_disabled).visibility = View.VISIBLE
        } else {
            findViewById<RoundedCornersRelativeLayout>(R.id.view_lodestone_link_enabled).let { layout ->
                layout.visibility = View.VISIBLE
                layout.setOnClickListener {
                    openLodestone(lodestoneId)
                }
            }
        }

        // Skills are rebuilt from the same data. The warning a previous clearReport may have shown
        // is hidden.
        skillAdapter?.rebuild(data)
        warningView?.visibility = View.GONE
    }

    /**
     * Switches between the portrait and the question placeholder. After 250 ms it runs
     * DelayedAction on the frame and the details layout. Each call posts a new action.
     */
    fun showPortrait(
        loaded: Boolean
    ) = Unit.also {
        val portrait = findViewById<ImageView>(R.id.img_character)
        val portraitQuestion = findViewById<LinearLayout>(R.id.img_character_unknown)

        if (!loaded) {
            portrait.visibility = View.GONE
            portraitQuestion.visibility = View.VISIBLE
        } else {
            portrait.visibility = View.VISIBLE
            portraitQuestion.visibility = View.GONE
        }
        val frame = findViewById<LinearLayout>(R.id.img_character_frame)
        val detailsLayout = findViewById<LinearLayout>(R.id.view_details)
        detailsLayout.postDelayed(
            DelayedAction(
                this,
                frame,
                detailsLayout,
                this
            ), 250
        )
    }

    companion object {
        const val DEFAULT_STATE_CHARACTER_ID = 0
    }
}
