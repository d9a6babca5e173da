package com.quanefen.sight.view

import app.adapter.ChatRoomPresenter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketCategoryAdapter2
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketSearchAdapter
import app.adapter.SearchHistoryAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.AbsSpinner
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.listeners.TabAlphaUpdater
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.CharacterSkill
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import constants.AcquisitionType
import app.model3.ProfileInfo
import app.sight.repository.CharacterView
import app.ui.AlarmClickListener
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment

class MarketPurchaseCategorySelectActivity : TabAlphaUpdater(),
    CharacterView,
    MarketCategoryFragment.MarketPresenter,
    MarketFavoriteFragment.FavoriteListener,
    ChatRoomPresenter.AdapterCallbacks,
    MarketCategoryAdapter.CategorySelectListener,
    MarketCategoryAdapter2.OnCategoryClickListener,
    MarketSearchAdapter.ItemSelectListener,
    SearchHistoryAdapter.SearchHistoryListener,
    MarketPurchaseAdapter.PurchaseListener {

    interface BusyListener {
        fun onResult(status: Boolean)
    }

    /** Applies the chosen category to the category fragment and refreshes its views. */
    fun updateCategory(viewModel: ProfileInfo) {
        // A null first fragment ends the call, but a fragment of another type throws.
        val fragment = fragments[0] as MarketCategoryFragment?
            ?: return
        fragment.setLoadingVisible(true)
        val levelArray = fragment.presenter
        val i: Int? = levelArray?.getMinClassLevel()
        val j: Int? = levelArray?.getMaxClassLevel()
        val higherLevels = levelArray?.getSelectedLevel()
        val oldCategory = levelArray?.getSelectedClass()
        val d: CharacterSkill? = levelArray?.getCharacterSkill()
        val previous = fragment.dropdownDialogErrorDialog
        val type = viewModel.meta?.type
        // Neither the previous nor the new category has one of the first two presenter types
        val i1: Boolean = previous != null && previous.meta?.type != i && previous.meta?.type != j && type != i && type != j
        // The new selection is stored only after previous and i1 were read, so those still
        // describe the earlier category.
        fragment.dropdownDialogErrorDialog = viewModel
        val views = fragment.views
        val object2: QUANEFENAppIcon? = views?.root?.findViewById(R.id.btn_return)
        object2?.setOnClickListener(AlarmClickListener(fragment, 1))
        val frameLayout: QUANEFENAppIcon? = views?.root?.findViewById(R.id.icon_category)
        frameLayout?.let { iconView ->
            val string = ResourceUtil.formatString(fragment.context, "ICON_${fragment.dropdownDialogErrorDialog?.path}", null)
            iconView.setText(string)
        }
        val appPreference: TextView? = views?.root?.findViewById(R.id.txt_category)
        appPreference?.setText(fragment.dropdownDialogErrorDialog?.label)
        views?.activeView?.setAlpha(1F)
        views?.inactiveView?.setAlpha(0.2F)
        views?.categoryAdapter?.q(emptyList())
        val j2: Int = viewModel.key
        levelArray!!.selectClass(j2)
        if (type == i || type == j || type == higherLevels || type == oldCategory) {
            var i3: Int = 1
            val spinner10: AbsSpinner? = views?.levelSpinner
            val levelAdapter = spinner10?.adapter
            if (levelAdapter != null) {
                // This is the highest level offered by the level spinner. It stays 1 when there is
                // no adapter or no LevelItem entries.
                val init = (0 until levelAdapter.count).mapNotNull {
                    (levelAdapter.getItem(it) as? MarketCategoryFragment.LevelItem)?.level
                }
                i3 = init.maxOrNull() ?: 1
            }
            val category = fragment.selectedCategory
            val i6 = fragment.selectedDetail
            // Categories are searched afresh when nothing is stored yet, or when the new type
            // matches neither the selected level nor the selected class.
            if (category == null || i6 == null || type != higherLevels && type != oldCategory) {
                val k = fragment.categories
                val value = k.firstOrNull {
                    val groupId = viewModel.groupId
                    val i12 = it.subCategory
                    // A groupId of 0 means there is no group to match, so the character's class
                    // job is used instead. With neither, nothing matches and both spinners keep
                    // their position.
                    if (groupId != 0) {
                        // For an "all" entry only its sub-category is compared, never the main
                        // category.
                        if (it.isAll && i12 != null) {
                            i12.id == groupId
                        } else {
                            it.mainCategory?.id == groupId || (i12 != null && i12.id == groupId)
                        }
                    } else if (d != null) {
                        if (it.isAll && i12 != null) {
                            i12.classJob == d.classJob
                        } else {
                            // Entries that are not "all" must have a main category here, or !!
                            // throws.
                            it.mainCategory!!.classJob == d.classJob || (i12 != null && i12.classJob == d.classJob)
                        }
                    } else {
                        false
                    }
                }
                if (value != null) {
                    views?.categorySpinner?.setSelection(k.indexOf(value))
                    val object6 = d?.skills?.firstOrNull {
                        it.name == value.mainCategory?.classJob
                    }
                    // Spinner positions are zero-based and levels one-based, with the level capped
                    // at i3. For example, a skill level of 70 with a highest listed level of 50
                    // selects position 49.
                    views?.levelSpinner?.setSelection(if (object6 == null) 0 else Math.min(object6.level, i3) - 1)
                }
            } else {
                val i9 = fragment.categories.indexOf(category)
                views?.categorySpinner?.setSelection(i9)
                if (i6.level <= i3) i3 = i6.level
                // The stored detail level is clamped to i3, then shifted to a zero-based position.
                // For example, level 30 with i3 = 60 selects position 29.
                views?.levelSpinner?.setSelection(i3 + -1)
                if (i1) {
                    fragment.filterActive = true
                    fragment.ascending = true
                }
            }
            val alpha: Context? = fragment.context
            val a2 = viewModel.meta.type
            // Meta types 1 and 2 get the disabled colour and every other type the enabled one.
            val isValid: Int = ResourceUtil.getAttrId(fragment.context, if (a2 != 1 && a2 != 2) "ItemStatusBgEnableColor" else "ItemStatusBgDisableColor")
            val statusIcon: View? = views?.statusIcon
            val appViewModel: Drawable? = statusIcon?.background
            if (statusIcon != null && appViewModel != null) {
                // mutate() keeps the tint from reaching other views that share this background's
                // drawable state.
                var it: Drawable = appViewModel.mutate()
                if (appViewModel is LayerDrawable) {
                    val jsonHelper: LayerDrawable? = it as? LayerDrawable
                    // Only the item_tint layer is tinted when present; otherwise the whole
                    // background is.
                    val appDialog: Drawable? = jsonHelper?.findDrawableByLayerId(R.id.item_tint)
                    if (appDialog != null) it = appDialog
                }
                if (alpha != null) {
                    DrawableCompat.setTint(it, ContextCompat.getColor(alpha, isValid))
                }
                statusIcon.invalidate()
            }
            val prefsHelper: Spinner? = views?.categorySpinner
            // The category spinner can be changed only for types 3 and 4.
            prefsHelper?.setEnabled(a2 == 3 || a2 == 4)
            // 0 is View.VISIBLE.
            views?.detailContainer?.setVisibility(0)
        } else {
            views?.detailContainer?.setVisibility(View.GONE)
        }
        // Keys are compared as Ints, so the status view shows only for listed status categories.
        if (AcquisitionType.statusCategoryKeys.any({
            it.toInt() == j2
        })) {
            views?.statusView?.setVisibility(0)
        } else {
            views?.statusView?.setVisibility(View.GONE)
        }
        fragment.hideWarning()
        fragment.slideToNextPage()
    }
}
