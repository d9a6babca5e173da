/*
 * The Eorzea alarm home tile, whose tap opens EorzeaAlarmActivity. When it is bound as a menu
 * item, it links the pending-action and unread-count observables from a HomeViewModel2 and asks
 * that model to load alarms. setViewModel must therefore be called before setMenuItem. Otherwise
 * the casts give null, the bindings stay empty and no load starts.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.lifecycle.ViewModel

import com.quanefen.sight.view.EorzeaAlarmActivity

import widget.HomeViewModel2

import app.settings.HomeMenuButtonLayoutParam
import app.binding.ItemCardBindingBase

class HomeEorzeaAlarm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCustomHomeWidget(context, attrs, defStyleAttr) {
    private val binding: ItemCardBindingBase =
        ItemCardBindingBase.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    /**
     * The model is stored as a plain ViewModel. Only a HomeViewModel2 supplies data; any other
     * type acts as if no model were set.
     */
    private var viewModel: ViewModel? = null

    /**
     * The item is ignored; every tap opens the same activity, and the base listener may then
     * override the transition.
     */
    override fun onClick(item: HomeMenuButtonLayoutParam) {
        val intent = Intent(context, EorzeaAlarmActivity::class.java)
        context.startActivity(intent)
    }

    override fun setMenuItem(item: HomeMenuButtonLayoutParam, isEdited: Boolean) {
        super.setMenuItem(item, isEdited)
        binding.observableItems = (viewModel as? HomeViewModel2)?.pendingAction
        binding.observableCount = (viewModel as? HomeViewModel2)?.unreadCount
        // The flag follows edit mode, so it is true only while the tile shows its delete state.
        binding.enabledFlag = isEdited
        (viewModel as? HomeViewModel2)?.loadAlarm()
    }

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)

        // In the selection list the tile is always shown and never in the edited state, whatever
        // its menu type.
        binding.enabledFlag = false
        binding.visibleFlag = true
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }


}
