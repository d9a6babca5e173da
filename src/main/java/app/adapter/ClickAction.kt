/*
 * Routes a click to one of three adapters according to a numeric mode fixed at construction, with
 * owner and payload cast to the types that mode expects. Mode 0 applies a section checkbox to
 * every contact entry in that section. Mode 1 forwards an item click, and any other mode reports a
 * time range's end time.
 */
package app.adapter

import android.view.View
import android.widget.CheckBox
import com.quanefen.sight.db.room.data.AddressBookSectionData
import com.quanefen.sight.dto.ItemListDto
import widget.TimeRange

class ClickAction : View.OnClickListener {
    val mode: Int

    val position: Int

    val owner: Any

    val payload: Any

    /**
     * Always sets mode 1, so the click goes to the item adapter's listener.
     */
    constructor(owner: ItemAdapter, payload: ItemListDto.FullItem, position: Int) {
        this.mode = 1
        this.owner = owner
        this.payload = payload
        this.position = position
    }

    constructor(owner: Any, position: Int, mode: Int, payload: Any) {
        this.mode = mode
        this.owner = owner
        this.position = position
        this.payload = payload
    }

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val adapter = owner as AddressBookAdapter4
                val checkbox = payload as CheckBox
                val newValue = checkbox.isChecked
                val section = adapter.getGroup(position) as AddressBookSectionData
                // Each entry gets the checkbox's new state before one selection-changed callback
                // and a redraw of that group's check states.
                for (element in section.entries) {
                    adapter.callbacks?.setChecked(element.cid, newValue)
                }
                adapter.callbacks?.onSelectionChanged()
                adapter.refreshCheckStates(position)
            }
            1 -> {
                val adapter = owner as ItemAdapter
                adapter.listener.onItemClick(payload as ItemListDto.FullItem, position)
            }
            else -> {
                val adapter = owner as TimeSelectAdapter
                val item = payload as TimeRange
                adapter.listener?.onEndTimeChanged(position, item.endTime)
            }
        }
    }
}
