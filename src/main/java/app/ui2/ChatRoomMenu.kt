/*
 * Builds a popup menu for one chat room and shows or hides its items to fit that room. The
 * constructor inflates the menu resource and keeps references to nine of its items. updateMenu
 * then sets their visibility from the room's type, display status and push status, plus an
 * optional character. updateMenu only ever hides the leave, delete and others items, so whether
 * they show comes from the resource or from earlier calls.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.dto.AddressBookCharacter2
import app.model.DisplayStatus as RoomDisplayStatus
import app.model.RoomType
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.ChatRoomItem

class ChatRoomMenu(context: Context, view: View) : PopupMenu(context, view) {
    lateinit var menuItemLeave:MenuItem
    lateinit var menuItemDelete:MenuItem
    lateinit var menuItemOthers:MenuItem
    lateinit var menuPin:MenuItem
    lateinit var menuUnPin:MenuItem
    lateinit var menuInvisible:MenuItem
    lateinit var menuVisible:MenuItem
    lateinit var menuNotificationOn:MenuItem
    lateinit var menuNotificationOff:MenuItem
    init{
        // Inflation must happen before the findItem lookups below, because they search the menu it
        // fills.
        menuInflater.inflate(R.menu.chat_room_menu, menu)
        menuItemLeave =menu.findItem(R.id.leave)
        menuItemDelete =menu.findItem(R.id.delete)
        menuItemOthers =menu.findItem(R.id.others)
        menuPin =menu.findItem(R.id.pin)
        menuUnPin =menu.findItem(R.id.unpin)
        menuInvisible =menu.findItem(R.id.invisible)
        menuVisible =menu.findItem(R.id.visible)
        menuNotificationOn =menu.findItem(R.id.notification_on)
        menuNotificationOff =menu.findItem(R.id.notification_off)
    }

    /**
     * tablet may be null; in free company rooms a null tablet also hides the others item.
     */
    fun updateMenu(item:ChatRoomItem, tablet:AddressBookCharacter2?){
        val type=item.room.toRoomType()
        val display=item.room.toDisplayStatus()
        val online=item.room.pushStatus

        // Private rooms lose the delete item and free company rooms lose the leave item; any other
        // type leaves these items as they are.
        when (type) {
            RoomType.PRIVATE -> menuItemDelete.isVisible = false
            RoomType.FREE_COMPANY -> {
                menuItemLeave.isVisible = false
                if(tablet==null){
                    menuItemOthers.isVisible = false
                }
            }
            else -> {}
        }

        // PINNED offers unpin and hide, HIDE offers only show, and NONE offers pin and hide.
        when(display) {
            RoomDisplayStatus.PINNED->{
                menuPin.isVisible=false
                menuUnPin.isVisible=true
                menuInvisible.isVisible=true
                menuVisible.isVisible=false
            }
            RoomDisplayStatus.HIDE->{
                menuPin.isVisible=false
                menuUnPin.isVisible=false
                menuInvisible.isVisible=false
                menuVisible.isVisible=true
            }
            RoomDisplayStatus.NONE->{
                menuPin.isVisible=true
                menuUnPin.isVisible=false
                menuInvisible.isVisible=true
                menuVisible.isVisible=false
            }
        }
        // Blocked characters get neither notification option
        if(tablet!=null && tablet.isBlockedOrBlackList()){
            menuNotificationOn.isVisible=false
            menuNotificationOff.isVisible=false
        }else if(online){
            menuNotificationOn.isVisible=false
            menuNotificationOff.isVisible=true
        }else{
            menuNotificationOn.isVisible=true
            menuNotificationOff.isVisible=false
        }
    }
}
