package app.listeners

import app.adapter.SettingOptionAdapter
import widget.BaseWidget

/**
 * Handles a selected option, updating the view model
 * and the corresponding display text.
 */
class OptionSelectionHandler(val viewModel: BaseWidget<*>, val fragment: WidgetConfigureActivity<*>) :
    Function1<SettingOptionAdapter.Option, Unit> {

    override fun invoke(selectedOption: SettingOptionAdapter.Option) {
        viewModel.nameFormat = selectedOption.value!!
        // binding must be non-null, so this must run only while the fragment's view exists.
        // Otherwise it throws.
        fragment.binding!!.nameFormatText.setText(selectedOption.label)
    }
}
