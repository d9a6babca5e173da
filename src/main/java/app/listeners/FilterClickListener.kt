/*
 * Handles two clicks on a widget configuration screen, chosen by which constructor built the
 * listener. One copies the show-seconds checkbox into the widget; the other opens a choice dialog
 * of name formats, whose selection goes to OptionSelectionHandler.
 */
package app.listeners

import app.adapter.SettingOptionAdapter
import android.view.View
import app.ui2.SettingDialogBuilder
import v4.StringUtils
import widget.BaseWidget

class FilterClickListener private constructor(val kind: Int, val filter: BaseWidget<*>, val owner: WidgetConfigureActivity<*>) : View.OnClickListener {

    /**
     * Owner-first argument order selects kind 0, the checkbox copy.
     */
    constructor(owner: WidgetConfigureActivity<*>, filter: BaseWidget<*>) : this(0, filter, owner)

    /**
     * Filter-first argument order selects kind 1, the name format dialog.
     */
    constructor(filter: BaseWidget<*>, owner: WidgetConfigureActivity<*>) : this(1, filter, owner)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The owner's binding must be set before this click; a null binding throws.
                val bin = owner.binding!!

                filter.isShowSecond = bin.showSecondCheck.isChecked
            }

            else -> {
                val lst = ArrayList<SettingOptionAdapter.Option>()
                val f = StringUtils.listOf(
                    arrayOf("full", "initial_last", "initial_first", "initial_all", "invisible")
                )
                f.forEach {
                    val loc = BaseWidget.localizeNameFormat(owner, it)
                    lst.add(SettingOptionAdapter.Option(it, loc))
                }
                // When the widget's nameFormat matches none of the five keys, null is passed as
                // the current option.
                val curValue = lst.firstOrNull {
                    it.value == filter.nameFormat
                }
                val dialog = SettingDialogBuilder(
                    owner, null, lst, curValue, OptionSelectionHandler(filter, owner)
                ).createDialog()
                dialog.show()
            }
        }
    }





}
