/*
 * Shows an Eorzea clock card on the home grid, binding its timezone, clock data and edit mode from
 * the item's EorzeaClockOptionParam. Tapping the card moves the timezone to the next entry in
 * EorzeaTimezone.cycleOrder, saves it through the home grid menu DAO, and applies it to every card
 * with the same id in the view model's sections. Clock data comes from HomeViewModel2, so
 * setViewModel must be called before setMenuItem or onClick; until then clockData is bound to
 * null.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.lifecycle.ViewModel

import app.settings.EorzeaClockOptionParam
import app.settings.HomeMenuButtonLayoutParam

import app.binding.HomeClockBinding

import app.ui.util.EorzeaTimezone

import widget.HomeViewModel2

import com.square_enix.android_googleplay.ffxivcomapp_e.R

import app.data.AppContainer

class HomeEorzeaClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCustomHomeWidget(context, attrs, defStyle) {

    private var binding: HomeClockBinding
    /**
     * Stays null until setViewModel; any other ViewModel type is stored but yields no clock data.
     */
    private var viewModel: ViewModel? = null

    init {
        binding = HomeClockBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun setMenuItem(item: HomeMenuButtonLayoutParam, editMode: Boolean) {
        super.setMenuItem(item, editMode)
        val vm = (viewModel as? HomeViewModel2)
        // Clock data is bound before the option check so non-clock options still get it.
        binding.clockData = vm?.getClockForCard(item)
        // Without a clock option only edit mode is set and the timezone binding is left unchanged.
        val option = item.option as? EorzeaClockOptionParam ?: run {
            binding.editMode = editMode
            return
        }
        binding.timezone = option.timezone
        binding.clockData = vm?.getClockForCard(item)
        binding.editMode = editMode
    }

    override fun onClick(item: HomeMenuButtonLayoutParam) {
        if (viewModel is HomeViewModel2) {
            val option = item.option as? EorzeaClockOptionParam
            if (option != null) {
                val t = option.timezone
                // 次のタイムゾーンへ切り替え
                val next = if (t.get() == null) {
                    EorzeaTimezone.LT
                } else {
                    val tz = EorzeaTimezone.cycleOrder
                    val i = tz.indexOf(t.get())
                    // A timezone missing from cycleOrder throws instead of restarting the cycle.
                    if (i == -1) throw IllegalArgumentException("Invalid timezone")
                    tz[(i + 1) % tz.size]
                }
                val id = item.id
                // 設定を更新
                AppContainer.get().database().homeGridMenuDao()
                    .updateTimezone(next.id, id)
                // 同じIDのカードにも反映
                (viewModel as HomeViewModel2).sections.mapValues {
                    it.value.forEach { card ->
                        if (card.id == id) {
                            (card.option as? EorzeaClockOptionParam)?.timezone?.set(next)
                        }
                    }
                }
            }
        }
        // Runs on every tap, even when the timezone was not changed, and clock data is then
        // rebound.
        this.viewModel?.let { (it as? HomeViewModel2)?.startUpdateClock() }
        binding.clockData = (viewModel as? HomeViewModel2)?.getClockForCard(item)
    }

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)
        binding.editMode = false
        // In the selection list the clock is always shown and never in edit mode.
        binding.clockVisible = true
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }

}
