/*
 * Routes a long press to one of six branches picked by kind, casting the three untyped arguments
 * to what that branch expects. Each branch hands a popup menu and the pressed item to a listener
 * on the given adapter. On every path that does not throw, it returns true, so the long press is
 * consumed and no ordinary click follows it.
 */
package app.adapter

import android.view.View
import app.data.ImageItemList
import app.dto.AddressBookCharacter2
import app.dto.EorzeaAlarmDto as EorzeaAlarm
import app.model.ItemData
import app.ui2.CharacterPopupMenu
import app.ui2.EorzeaAlarmListMenu
import app.ui2.ItemPopupMenu

/** Shared long-click listener; [kind] selects which adapter or view handles it. Always consumes the event. */
class LongClickRouter(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        when (kind) {
            0 -> {
                val adapter = first as ItemGridAdapter
                val popupMenu = second as ItemPopupMenu
                // The item must be an ImageItemList.IconItem; the listener gets its data and not
                // the item itself.
                val item = third as ImageItemList.Item?
                adapter.listener?.onItemLongClicked(popupMenu, (item as ImageItemList.IconItem).data)
            }
            1 -> {
                val adapter = first as EorzeaAlarmAdapter
                val alarmListMenu = second as EorzeaAlarmListMenu
                val eorzeaAlarm = third as EorzeaAlarm
                adapter.listener?.onAlarmMenuRequested(alarmListMenu, eorzeaAlarm)
            }
            2 -> {
                // Kinds 2 and 3 take a nullable popup menu, and a null menu ends the press as
                // consumed without calling any listener.
                val characterPopupMenu = first as CharacterPopupMenu?
                val characterInfoView = second as AddressBookAdapter3
                val characterInfo = third as AddressBookCharacter2
                if (characterPopupMenu == null) return true
                characterInfoView.listener?.onItemLongClick(characterPopupMenu, characterInfo)
            }
            3 -> {
                val characterPopupMenu = first as CharacterPopupMenu?
                val characterInfoAdapter = second as AddressBookAdapter
                val characterInfo = third as AddressBookCharacter2
                if (characterPopupMenu == null) return true
                // Unlike kind 2, this listener is not nullable, so it is always called once a menu
                // is present.
                characterInfoAdapter.onClickListener.onItemMenu(characterPopupMenu, characterInfo)
            }
            4 -> {
                val adapter = first as ItemGridAdapter2
                val popupMenu = second as ItemPopupMenu
                val itemEntry = third as ItemData.ItemEntry2
                adapter.listener?.showItemMenu(popupMenu, itemEntry)
            }
            else -> {
                val adapter = first as RetainerItemAdapter
                val popupMenu = second as ItemPopupMenu
                // The retainer branch asserts that both the listener and the entry are non-null,
                // so either one being null throws.
                val itemEntry = third as ItemData.ItemEntry2?
                adapter.listener!!.showItemMenu(popupMenu, itemEntry!!)
            }
        }
        return true
    }
}
