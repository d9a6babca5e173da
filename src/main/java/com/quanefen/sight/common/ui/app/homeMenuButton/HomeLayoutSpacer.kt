/*
 * Draws a spacer tile whose label is the spacer option's displayName passed through
 * ResourceUtil.formatString with no arguments. In the grid the label and edit mode come from the
 * item. In the selection list the same label is shown, edit mode is forced off and the tile is
 * expanded.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import app.settings.HomeMenuButtonLayoutParam
import app.settings.SpacerOptionParam

import app.binding.ToggleBindingBase

import com.quanefen.sight.common.util.ResourceUtil

import com.square_enix.android_googleplay.ffxivcomapp_e.R

class HomeLayoutSpacer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCustomHomeWidget(context, attrs, defStyle) {
    private var binding: ToggleBindingBase

    init {
        binding = ToggleBindingBase.inflate(LayoutInflater.from(context), this, true)
    }

    override fun setMenuItem(item: HomeMenuButtonLayoutParam, editMode: Boolean) {
        super.setMenuItem(item, editMode)
        val option = item.option as? SpacerOptionParam
        // A missing or non-spacer option passes a null name to formatString.
        binding.labelText.text = ResourceUtil.formatString(context, option?.displayName, emptyList())
        binding.editMode = editMode
    }

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)
        val option = menuSelectionParam.option as? SpacerOptionParam
        binding.labelText.text = ResourceUtil.formatString(context, option?.displayName, emptyList())
        binding.editMode = false
        // Only the selection list sets expandedFlag; setMenuItem leaves it as it was.
        binding.expandedFlag = true
    }
}
