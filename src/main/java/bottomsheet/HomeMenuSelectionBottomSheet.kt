package bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HomeGridMenuAdapter2
import app.settings.HomeMenuButtonLayoutParam
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.usecase.NewFeatureNotifierUseCase
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import widget.HomeViewModel2 as HomeViewModel

/**
 * Bottom sheet listing the menu buttons, widgets and spacers that can be added to the home
 * screen, one section each. A picked entry and the closing of the sheet go to [listener].
 */
class HomeMenuSelectionBottomSheet(private val host: Context? = null) : BottomSheetDialogFragment() {

    interface Listener : BaseCustomHomeWidget.OnSelectionItemClickListener {
        fun onSelectionSheetClosed()
    }

    var listener: Listener? = null

    /** The selectable entries, keyed by section (menu, widget, spacer). */
    var sections: LinkedHashMap<String, List<HomeMenuButtonLayoutParam>> = LinkedHashMap()

    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_home_menu_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.requireViewById<RecyclerView>(R.id.recycler_home_menu_selection)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        // Picks are forwarded as they come; the host decides whether the sheet closes.
        val forward = object : BaseCustomHomeWidget.OnSelectionItemClickListener {
            override fun onAddItemClick(item: HomeMenuButtonLayoutParam) {
                listener?.onAddItemClick(item)
            }
        }
        if (sections.isEmpty()) sections = homeViewModel.selectionSections()
        recycler.adapter = HomeGridMenuAdapter2(host ?: requireContext(), sections, homeViewModel, forward)
        view.findViewById<View>(R.id.btn_close)?.setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The sheet showed what each new feature added: all of them count as seen from now on.
        val seen = NewFeatureNotifierUseCase().featureStates.values.associate { it.featureKey to it.version }
        SettingUtil.saveString("new_home_edit_feature", Gson().toJson(seen))
        listener?.onSelectionSheetClosed()
    }
}
