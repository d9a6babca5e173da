/*
 * A LinearLayout base for home-screen tiles that turns a HomeMenuButtonLayoutParam into click
 * behaviour. setMenuItem wires either a delete button (edit mode) or a whole-view tap that runs
 * the overridable onClick and then, below API 34, a slide transition. setSelectionItem wires a tap
 * that hands the item to the selection listener. The listener fields are read only when a tap
 * happens, so listeners may be set before or after the item is bound. Subclasses override onClick,
 * setViewModel and the two setters to add their own content.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModel

import com.square_enix.android_googleplay.ffxivcomapp_e.R

import widget.ChatRoomLabels

import app.ui.util.HomeCategory as DropDownItem
import app.ui.util.HomeMenuType
import app.settings.HomeMenuButtonLayoutParam

open class BaseCustomHomeWidget(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    var menuStyleColorConfigurable: ChatRoomLabels? = null
    var menuButtonClickListener: OnHomeMenuButtonClickListener? = null
    private var selectionItemClickListener: OnSelectionItemClickListener? = null
    private var deleteButtonClickListener: OnEditMenuButtonClickListener? = null

    fun setDeleteButtonListener(listener: OnEditMenuButtonClickListener) {
        this.deleteButtonClickListener = listener
    }

    fun setMenuButtonListener(listener: OnHomeMenuButtonClickListener) {
        this.menuButtonClickListener = listener
    }

    open fun onClick(item: HomeMenuButtonLayoutParam) {
    }

    /**
     * In edit mode only the btn_delete child gets a listener, and nothing is wired if the layout
     * lacks that view. Outside edit mode, only MENU and WIDGET categories make the whole view
     * clickable; any other category leaves it untouched.
     */
    open fun setMenuItem(item: HomeMenuButtonLayoutParam, isEdited: Boolean = false) {
        if (isEdited) {
            val deleteButton = findViewById<RelativeLayout>(R.id.btn_delete) ?: return
            deleteButton.setOnClickListener { deleteButtonClickListener?.onRemoveItemClick(item) }
        } else {
            if (item.category != DropDownItem.MENU &&
                item.category != DropDownItem.WIDGET
            ) {
                return
            }
            // onClick runs first, so the transition set below applies to whatever activity the
            // subclass started. For example, on API 33 it slides in from the right, and on API 34
            // no transition is set.
            this.setOnClickListener {
                onClick(item)
                // The slide-in transition is only applied below API 34
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    return@setOnClickListener
                }
                (context as Activity).overridePendingTransition(R.anim.slide_from_right, R.anim.hold)
            }
        }

    }

    /**
     * A menu type of UNKNOWN returns before any listener is set, so the view gets no click action
     * from this call.
     */
    open fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        if (menuSelectionParam.menuType == HomeMenuType.UNKNOWN) {
            return
        }
        this.setOnClickListener {
            // If no selection listener has been set by tap time, the tap does nothing.
            selectionItemClickListener?.onAddItemClick(menuSelectionParam)
        }
    }

    fun setSelectionItemListener(listener: OnSelectionItemClickListener) {
        this.selectionItemClickListener = listener
    }

    open fun setViewModel(viewModel: ViewModel) {}

    interface OnHomeMenuButtonClickListener {
        fun performGameLogin(targetClass: Class<*>)
    }

    interface OnSelectionItemClickListener {
        fun onAddItemClick(item: HomeMenuButtonLayoutParam)
    }

    interface OnEditMenuButtonClickListener {
        fun onRemoveItemClick(item: HomeMenuButtonLayoutParam)
    }

}
