/*
 * Shows one item icon by turning assigned ItemIconData into an ItemIconState for the inflated data
 * binding. Assigning itemIconData does all the work: it resolves the icon URL, copies the fields
 * that viewState selects, sets the state and flushes the binding. viewState must therefore be set
 * first.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.ObservableField
import app.binding.CommonItemIconBinding
import app.activity.SightDataCache
import com.quanefen.sight.common.ui.app.CommonStainIcon.StainIconState
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import app.icon.ItemIconModel.ItemIconData
import app.icon.ItemIconModel.ItemIconState
import app.icon.ItemIconModel.ItemIconViewMode

class CommonItemIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
	private val stainCategoryId = SightDataCache.getGameIndex("ITEM_CATEGORY_STAIN")

	private val binding = CommonItemIconBinding.inflate(LayoutInflater.from(context), this, true)

	init {
		binding.state = ObservableField()
	}

	var itemIconData: ItemIconData? = null
		set(value) {
			field = value
			// A null item is stored, but the last state stays on screen.
			if (value == null) return
			val state = ItemIconState()
			var url = value.iconPath
			// A null path or one without an http or https scheme is formatted into a URL. The
			// format uses the game key, or the general key if that is empty, with the path and the
			// lodestone version (empty when unset).
			if (url == null || (!url.startsWith("https://") && !url.startsWith("http://"))) {
				val key = SightDataCache.getGameString("IMG_ITEM_ICON")
				.ifEmpty { SightDataCache.getString("IMG_ITEM_ICON") }
				val lodestoneVersion = SettingUtil.getLodestoneVersion()
				url = ResourceUtil.ResourceHelper.formatString(context, key,
					listOf(value.iconPath, lodestoneVersion?.version?.toString() ?: ""))
			}
			state.iconUrl = url
			val stains = value.stains
			val height = value.isTall
			when (viewState) {
				ItemIconViewMode.VIEW_MODE_CATALOG_ITEM -> {
					// Both modes need at least two stains. Items in the stain category show the
					// first stain's name, forced visible, instead of its enabled flag.
					if (value.categoryId != stainCategoryId) {
						state.firstStain = StainIconState(colorValue = stains[0].colorValue, isEnabled = stains[0].isEnabled)
					} else {
						state.firstStain = StainIconState(name = stains[0].name, colorValue = stains[0].colorValue, isShown = true)
					}
					state.secondStain = StainIconState(colorValue = stains[1].colorValue, isEnabled = stains[1].isEnabled)
					state.isTall = height
				}
				ItemIconViewMode.VIEW_MODE_BASIC_PREVIEW -> {
					state.firstStain = stains[0]
					state.secondStain = stains[1]
					// Only stackable items show a count: stackSize 99 with quantity 20 gives "20".
					if (value.stackSize > 1) {
						state.quantityText = value.quantity.toString()
					}
					state.isMarked = value.markType == 1
					state.firstOption = value.firstOption
					state.secondOption = value.secondOption
					state.isTall = height
				}
			}
			binding.state?.set(state)
			binding.executePendingBindings()
		}

	var viewState: ItemIconViewMode = ItemIconViewMode.VIEW_MODE_CATALOG_ITEM
		set(value) {
			field = value
		}
}
