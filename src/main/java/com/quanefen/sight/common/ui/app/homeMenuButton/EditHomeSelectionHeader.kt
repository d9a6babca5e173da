/*
 * A header row in the add-item selection list that inflates its layout into itself. It keeps the
 * base selection click wiring and shows the option's display name. The name is passed through
 * ResourceUtil.formatString with an empty argument list.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import app.settings.HomeMenuButtonLayoutParam
import app.settings.SelectionHeaderOptionParam
import app.binding.HeaderBindingBase

import com.quanefen.sight.common.util.ResourceUtil

class EditHomeSelectionHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCustomHomeWidget(context, attrs, defStyleAttr) {
    private val binding: HeaderBindingBase =
        HeaderBindingBase.inflate(
            LayoutInflater.from(context), this,
            true
        )

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)
        // If the option is not a SelectionHeaderOptionParam, the cast yields null, and that null
        // name is passed on as it is.
        val option = menuSelectionParam.option as? SelectionHeaderOptionParam
        binding.titleView.text = ResourceUtil.formatString(
            this.context,
            option?.displayName,
            listOf()
        )
    }
}
