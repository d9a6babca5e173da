/*
 * Builds an androidx PopupMenu from a list of row descriptions. It inflates a base menu resource,
 * then adds either one item per row or a submenu holding that row's visible children. Every title
 * goes through formatTitle. rowsById maps each added id back to its row description, event
 * included.
 */
package app.ui2

import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.widget.PopupMenu
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

open class CommonPopupMenu(
    val context: Context,
    anchorView: FrameLayout,
    rowList: ArrayList<CommonMenuRow>
) : PopupMenu(context, anchorView) {

    /**
     * This map is filled only during init. Submenu children share it with top-level rows, so a
     * later row with the same id replaces the earlier entry.
     */
    val rowsById: MutableMap<Int, CommonMenuRow> = mutableMapOf()

    init {
        menuInflater.inflate(R.menu.common_menu, menu)
        for (menuRow in rowList) {
            val rowType = menuRow.type
            val rowId = menuRow.id
            val rowVisible = menuRow.visible
            val rowIcon = menuRow.icon
            val rowTitleType = menuRow.titleType
            val rowTitle = menuRow.title
            when {
                rowType != CommonMenuRow.TYPE_SUB_MENU -> {
                    // The row id is used as group id, item id and order, so items sort by id
                    // rather than by list position. For example, rows with ids 3 then 1 show id 1
                    // first.
                    val menu1 = menu.add(rowId, rowId, rowId, formatTitle(rowTitleType, rowTitle))
                    menu1.setVisible(rowVisible)
                    // -1 is the icon default in CommonMenuRow and means no icon.
                    if (rowIcon != -1) {
                        menu1.setIcon(rowIcon)
                    }
                }

                else -> {
                    val subMenu = menu.addSubMenu(rowId, rowId, rowId, formatTitle(rowTitleType, rowTitle))
                    // A hidden submenu row is still added and stored, just not shown.
                    subMenu.item.setVisible(rowVisible)
                    if (rowIcon != -1) {
                        subMenu.item.setIcon(rowIcon)
                    }

                    val subList = menuRow.subMenu
                    for (subEntry in subList) {
                        // Hidden children are skipped entirely, unlike top-level rows, so they get
                        // no menu item and no rowsById entry.
                        if (!subEntry.visible) {
                            continue
                        }
                        val subId = subEntry.id
                        val menu2 = subMenu.add(subId, subId, subId, formatTitle(subEntry.titleType, subEntry.title))
                        rowsById[subId] = subEntry
                        if (subEntry.icon != -1) {
                            menu2.setIcon(subEntry.icon)
                        }

                    }
                }
            }
            // The parent is stored after its children, so a child that shares the parent's id is
            // overwritten by the parent.
            rowsById[rowId] = menuRow
        }
    }

    /**
     * Only TITLE_TYPE_STRING goes through ResourceUtil.formatString; any other title type returns
     * the title unchanged.
     */
    fun formatTitle(titleType: Int, title: String): String =
        when (titleType) {
            CommonMenuRow.TITLE_TYPE_STRING -> ResourceUtil.formatString(context, title, null)
            else -> title
        }

    data class CommonMenuRow(
        // メニュー行の種類
        val type: Int = TYPE_NORMAL,
        val id: Int,
        val title: String,
        val visible: Boolean,
        // この値によってタイトル文字列のフォーマットが変化する
        val titleType: Int = TITLE_TYPE_STRING,
        val event: (() -> Unit)? = null,
        // アイコン
        val icon: Int = -1,
        // 下層メニュー
        val subMenu: MutableList<CommonMenuRow> = mutableListOf()
    ) {
        /**
         * This makes a normal row with the default title type, no event, no icon and no children.
         */
        constructor(id: Int, title: String, visible: Boolean) : this(TYPE_NORMAL, id, title, visible)

        companion object {
            // 通常のメニュー行
            val TYPE_NORMAL = 0

            // 下層メニューのある行
            val TYPE_SUB_MENU = 1

            // タイトルはフォーマットをかけて表示する（それ以外の値ではそのまま表示する）
            val TITLE_TYPE_STRING = 0
        }
    }
}
