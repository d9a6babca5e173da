/*
 * Reacts to a choice in the widget configuration spinner. The match view is shown only when the
 * chosen item is a LabeledValue matching the position given at construction. The chosen character
 * id is then stored on the widget, and the views are re-initialised only when that id changed.
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import app.model.CharacterInfo
import app.status.LabeledValue
import widget.BaseWidget

class SpinnerSelectionListener<T> constructor(private  val activity : WidgetConfigureActivity<T>, private val position : Int, private val options : List<CharacterInfo>, private val filter : BaseWidget<T>) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position2: Int, id: Long) {
        val item = activity!!.binding!!.spinner.adapter.getItem(position2)
        if (item is LabeledValue && item.matchesId(position) ) {
            activity!!.binding!!.matchView.visibility = View.VISIBLE
        } else {
            activity!!.binding!!.matchView.visibility = View.GONE
        }
        // options is indexed by spinner position, so it must line up with the adapter's items. A
        // missing character or a missing id leaves the widget unchanged.
        val detail = options[position2].character
        if (detail == null) {
            return
        }
        val characterId = detail!!.characterId
        if (characterId == null) {
            return
        }
        val same = filter.characterId == characterId
        if (!same) {
            filter.characterId = characterId
            activity!!.initViews()
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {

    }
}
