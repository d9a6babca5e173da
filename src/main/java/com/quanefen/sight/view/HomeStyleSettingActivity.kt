/*
 * Lets the current character pick a home screen wallpaper, a text color and a menu button color,
 * and saves each choice in that character's home style row. onCreate inflates the binding and
 * fills two spinners whose start positions come from the stored row. It then runs a quest sync and
 * attaches the wallpaper category list only inside that sync's callback. Wallpaper picks arrive
 * through setResultListener and clearResult, which update selection flags on the view model's
 * backgroundItems and then update the character's row, or insert one with white text and blue menu
 * defaults.
 */
package com.quanefen.sight.view

import app.adapter.WallpaperCategoryAdapter
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.binding.ColorSettingsBinding
import app.db.tasks.DbSeedLoader
import app.dto.HomeStyleSettingDto
import gb.i1
import app.listeners.HomeStyleItemSelectedListener
import app.listeners.HomeStyleSelectionListener
import app.listeners.MenuColorData
import app.listeners.ResultCallback2
import app.listeners.TextColorData
import app.listeners.WallpaperData
import app.ui2.HomeStyleSettingMenu
import app.data.AppContainer
import app.data.StainQuestSync
import app.ui.listeners.OnClickDispatcher
import widget.HomeStyleViewModel

class HomeStyleSettingActivity : SightBaseActivity(), ResultCallback2 {
    /**
     * Bound to this activity's ViewModelStore, default factory and creation extras, so the
     * instance is kept across configuration changes and getViewModel returns the same object on
     * every call.
     */
    private val viewModelLazy: ViewModelLazy<HomeStyleViewModel> = ViewModelLazy(
        HomeStyleViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras })
    /**
     * Assigned in onCreate only when the activity is not finishing, so it must be set before
     * onMenuColorSettingClicked or onTextColorSettingClicked run.
     */
    lateinit var binding: ColorSettingsBinding

    /**
     * Marks the picked wallpaper in every category, then stores its key for the current character.
     * For example, a background with category C and key K makes only the category equal to C
     * selected, and flags every item whose key is K, whatever category it sits in.
     */
    override fun setResultListener(wallpaperData: WallpaperData) {
        val background = wallpaperData.sightHomeBackground

        for (it in getViewModel().backgroundItems) {
            val isChosenCategory: Boolean = it.category == background.category
            for (item in it.wallpaperDataList) {
                item.isSelected = background.key == item.sightHomeBackground.key
            }
            // A my-character category never shows a name or version, even when it is the chosen
            // one; every other category that was not chosen is blanked.
            if (it.isMyCharacter || !isChosenCategory) {
                it.displayName = ""
                it.displayVersion = ""
            } else {
                it.displayName = background.displayName
                it.displayVersion = background.displayVersion
            }
            // Set through value so anything observing the category row sees the new selection
            // state.
            it.isSelected.value = isChosenCategory
        }

        val container = AppContainer.getInstance()
        val cid = SightApplication.getMyCharacterId()
        val wallpaper = background.key

        // The lookup by character id decides between updating only the wallpaper column and
        // inserting a fresh row with id 1, "white" text and a "blue" menu. These defaults match
        // position 0 of the two spinners built in onCreate.
        val home = container.getDatabase().homeStyleSettingDao().findRowByCid(cid)
        if (home != null) {
            container.getDatabase().homeStyleSettingDao().updateWallpaper(wallpaper, cid)
        } else {
            val dto = HomeStyleSettingDto(
                id = 1,
                wallpaper = wallpaper,
                cid = cid,
                textColor = "white",
                menuButtonColor = "blue"
            )
            container.getDatabase().homeStyleSettingDao().insertRow(dto)
        }
    }


    /**
     * Undoes any wallpaper pick: only the category at DEFAULT_INDEX stays selected, every
     * wallpaper item is unflagged, and DEFAULT_INDEX is stored as the wallpaper value, by update
     * or by insert.
     */
    override fun clearResult() {
        getViewModel().backgroundItems.forEachIndexed { i, it ->
            if (i == HomeStyleSettingActivity.DEFAULT_INDEX) {
                it.isSelected.value = true
            } else {
                it.isSelected.value = false
            }
            it.wallpaperDataList.forEach { d ->
                d.isSelected = false
            }
        }

        val container = AppContainer.getInstance()
        val cid = SightApplication.getMyCharacterId()

        val home = container.getDatabase().homeStyleSettingDao().findRowByCid(cid)
        if (home != null) {
            container.getDatabase().homeStyleSettingDao().updateWallpaper(HomeStyleSettingActivity.DEFAULT_INDEX, cid)
        } else {
            val dto = HomeStyleSettingDto(
                id = 1,
                wallpaper = HomeStyleSettingActivity.DEFAULT_INDEX,
                cid = cid,
                textColor = "white",
                menuButtonColor = "blue"
            )
            container.getDatabase().homeStyleSettingDao().insertRow(dto)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is already finishing, nothing is inflated, binding stays unset and the
        // quest sync does not start.
        if (!this.isFinishing) {
            val view: QUANEFENAppIcon?
            val binding = ColorSettingsBinding.inflate(this.layoutInflater)
            this.binding = binding


            this.setContentView(binding.root)
            setTitleText(R.string.home_style_title)
            val actionBarMenuView = this.layoutInflater
                .inflate(R.layout.actionbar_menu_icon, this.actionBarLayout, false)
            // The menu gets a null view unless the inflated layout is an QUANEFENAppIcon; in that
            // case no text or click listener is set.
            if (actionBarMenuView is QUANEFENAppIcon) {
                view = actionBarMenuView
            } else {
                view = null
            }
            if (view != null) {
                view.setText(R.string.ICON_app_navi_menu_dot)
            }
            // The menu is built even when view is null, but it can only be reached through the
            // click listener, which is attached only to a non-null view.
            val menu = HomeStyleSettingMenu(this, view)
            if (view != null) {
                view.setOnClickListener(OnClickDispatcher(7, menu, this))
            }
            this.setCustomActionView(view)

            // Calling getViewModel forces the lazy view model to be created here. The later bare
            // calls at the same points just return the cached instance.
            getViewModel()
            // The array order fixes the spinner positions: 0 is white and 1 is black. A stored
            // textColor of "black" selects 1, and any other value, or no row at all, selects 0.
            val textColors = arrayOf<TextColorData>(
                TextColorData("white", "select_home_style_color_white"),
                TextColorData("black", "select_home_style_color_black")
            )


            val textColorList =
                listOf(*textColors)
            var selectTextColor = 0
            this.getViewModel()
            val container = AppContainer.getInstance()
            val cid = SightApplication.getMyCharacterId()
            val home = container.getDatabase().homeStyleSettingDao().findRowByCid(cid)
            home?.let {
                val textColor = it.textColor
                if (textColor == "black") selectTextColor = 1
            }
            // Shown labels come from the color name tags resolved through ResourceUtil, while the
            // stored value is the first field, such as "white".
            val textColorAdapter = ArrayAdapter(
                this,
                R.layout.spinner_list_item,
                textColorList.map { textColorData ->
                    ResourceUtil.formatString(
                        this,
                        textColorData.colorNameTag,
                        null
                    )
                }
            )
            textColorAdapter.setDropDownViewResource(R.layout.spinner_item)
            this.binding.spinnerTextColor.setAdapter(textColorAdapter)
            this.binding.spinnerTextColor.setSelection(selectTextColor)
            this.binding.spinnerTextColor.setOnItemSelectedListener(
                HomeStyleSelectionListener(
                    this
                )
            )


            // Same scheme for the menu button: position 0 is blue and 1 is black, and a stored
            // menuButtonColor of "black" selects 1.
            val menuColor =
                arrayOf<MenuColorData>(
                    MenuColorData(
                        "blue",
                        "select_home_style_color_blue"
                    ),
                    MenuColorData(
                        "black",
                        "select_home_style_color_black"
                    )
                )
            val menuColorDalist =
                listOf(*menuColor)
            var selectMenuColor = 0
            this.getViewModel()
            val containerMd = AppContainer.getInstance()
            val cidMd = SightApplication.getMyCharacterId()
            containerMd.getDatabase().homeStyleSettingDao().findRowByCid(cidMd)?.let {
                val menuColor = it.menuButtonColor
                if (menuColor == "black") selectMenuColor = 1
            }
            val menuColorAdapter = ArrayAdapter(
                this,
                R.layout.spinner_list_item,
                menuColorDalist.map { menuColorData ->
                    ResourceUtil.formatString(
                        this,
                        menuColorData.colorNameTag,
                        null
                    )
                }
            )
            menuColorAdapter.setDropDownViewResource(R.layout.spinner_item)
            this.binding.spinnerMenuColor.setAdapter(menuColorAdapter)
            this.binding.spinnerMenuColor.setSelection(selectMenuColor)
            this.binding.spinnerMenuColor.setOnItemSelectedListener(
                HomeStyleItemSelectedListener(
                    this
                )
            )
            // Called before the sync starts. dismissProgressDialog is called only inside the
            // upload callback below.
            this.notifyStatus(-1, true)
            this.getViewModel()
            val stainQuestSync = StainQuestSync()
            // Quest ids come from the seed items and are then compared with the quests already
            // stored for this character. Only the remaining ids are passed to
            // uploadCompletedQuests.
            val questIdList =
                DbSeedLoader.loadGameItems().map { it.quest }.i1()
            val sMap = stainQuestSync.dao.getAllByCid(
                SightApplication.getMyCharacterId()
            ).map { obj ->
                obj.quest
            }.i1()
            // Only quests that are set and not yet stored for this character
            val filteredList = questIdList.filter { itemId: Int ->
                itemId != 0 && !sMap.contains(itemId)
            }
            stainQuestSync.uploadCompletedQuests(
                filteredList,
            ) {
                // The wallpaper list is built only inside this callback, so the view model's
                // wallpapers() is read after uploadCompletedQuests invokes it.
                val recyclerView = binding.recyclerBackgroundCategoryList
                recyclerView.layoutManager = LinearLayoutManager(
                    this,
                    RecyclerView.VERTICAL,
                    false
                )
                recyclerView.adapter =
                    WallpaperCategoryAdapter(
                        this,
                        getViewModel().wallpapers(),
                        this
                    )

                dismissProgressDialog()
            }
        }
    }

    /**
     * The first call creates the view model through the lazy holder. Every later call returns that
     * same instance.
     */
    fun getViewModel(): HomeStyleViewModel {
        return viewModelLazy.value
    }

    /**
     * The view argument is not read; the call opens the menu color spinner as if it had been
     * tapped.
     */
    fun onMenuColorSettingClicked(view: View) {
        binding.spinnerMenuColor.performClick()
    }

    /**
     * The view argument is not read; the call opens the text color spinner as if it had been
     * tapped.
     */
    fun onTextColorSettingClicked(view: View) {
        binding.spinnerTextColor.performClick()
    }

    companion object {
        /**
         * Used in clearResult both as the category index that stays selected and as the wallpaper
         * value written to the database.
         */
        private val DEFAULT_INDEX = 0
    }
}
