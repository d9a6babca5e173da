package widget

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.settings.HomeMenuButtonLayoutParam

/**
 * State shared by the home menu editing screens: the stored pages of menu entries and the colours
 * (theme attribute names) of the menu buttons' labels and icons.
 */
class HomeViewModel : ViewModel(), ChatRoomLabels {

    var sections: Map<Int, List<HomeMenuButtonLayoutParam>> = HomeViewModel2.MessageStore().loadSections()

    override val label = ObservableField(HomeViewModel2.MENU_COLOR)

    override val hint = ObservableField(HomeViewModel2.MENU_COLOR)
}
