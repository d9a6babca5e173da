/*
 * Shows the favourite address book characters in a list and keeps a footer with their count and an
 * action button in step with that list. The `favorites` list is shared with the adapter, so
 * whatever fills it is shown after the adapter is notified. `onCreate` builds the views, resets
 * the list and selection state, and registers the layout and result listeners. Only after that
 * does it ask the view model for the locally stored address book, whose results go to
 * `FavoriteListResultHandler`. `updateEmptyState` re-syncs the footer on creation, on dialog
 * dismissal and on select-all.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FavoriteListAdapter
import app.dto.AddressBookCharacter2
import app.listeners.AddressBookPage
import app.listeners.FavoriteLayoutListener
import app.listeners.FavoriteListResultHandler
import app.listeners.FavoriteSendListener
import app.ui.CharacterActions
import app.ui.util.ChatSession
import app.ui2.AppUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ClickDispatcher
import unnamed.ClickHandler
import widget.AddressBookViewModel
import widget.ChatListModel

class FavoriteListActivity : AddressBookPage(), FavoriteListAdapter.FavoriteListListener {

    companion object  {
        const val NO_SELECTION = 0
    }

    var recyclerView: RecyclerView? = null
    var adapter: FavoriteListAdapter? = null
    var viewSwitcher: ViewSwitcher? = null

    var footer: Footer? = null
    private var footerIcon: QUANEFENAppIcon? = null
    private var countText: TextView? = null
    private var footerButton: Button? = null
    private var actionText: TextView? = null
    private var cancelIcon: QUANEFENAppIcon? = null

    /**
     * The adapter is given this same instance, so it must be changed in place rather than replaced
     * for the list to show the changes.
     */
    val favorites = ArrayList<AddressBookCharacter2>()
    /**
     * `viewModels()` creates the model lazily, scoped to this activity; `getViewModel` hands the
     * same instance to the base page as an `AddressBookViewModel`.
     */
    private val viewModelLazy: Lazy<ChatListModel> = viewModels()
    override fun getViewModel(): AddressBookViewModel = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return  // Don't proceed if activity is finishing

        setContentView(R.layout.activity_favorite_list)
        recyclerView = findViewById(R.id.recycler_favorite_list)
        recyclerView?.let { AppUtils.setLinearLayoutManager(1, it) }
        adapter = FavoriteListAdapter(this, favorites, this)
        recyclerView?.adapter = adapter

        val inflater = layoutInflater
        // Inflated without a parent; it only enters the screen through `setCustomActionView`
        // further down.
        viewSwitcher = inflater.inflate(R.layout.action_favorite_list, null) as? ViewSwitcher

        // Initialize footer UI controls
        footer = findViewById(R.id.footer)
        footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        footerButton = footer?.findViewById(R.id.footer_btn)
        footerButton?.setText(R.string.a021_button_unblock_mode)
        footerButton?.setOnClickListener(FavoriteSendListener(this))
        footerIcon = footer?.findViewById(R.id.footer_icon)
        footerIcon?.setText(R.string.ICON_app_symbol_check_square)

        // Shows the number of favorites
        countText = footer?.findViewById(R.id.footer_txt)

        setTitleText(R.string.a021_title)

        // Initialize action UI controls
        actionText = viewSwitcher?.findViewById(R.id.btn_perform_action)
        cancelIcon = viewSwitcher?.findViewById(R.id.btn_cancel_action)

        actionText?.setOnClickListener(ClickDispatcher(this, 14))
        cancelIcon?.setOnClickListener(ClickHandler(this, 14))
        setTitleClickListener(ClickHandler(this, 17))

        setCustomActionView(viewSwitcher)

        taskHolder = ChatSession()
        // Starting from an empty list with selection mode off means nothing stale is drawn before
        // the address book load returns.
        favorites.clear()
        setTitleText(R.string.a021_title)
        adapter?.let {
            it.selectionMode = false
            it.notifyDataSetChanged()
        }

        // `nextView` is the child not currently displayed; when that is not the cancel icon,
        // `showPrevious` flips the switcher to its other child.
        if (viewSwitcher?.nextView != cancelIcon) {
            viewSwitcher?.showPrevious()
        }

        // With the list just cleared, this disables the footer button and blanks the count before
        // the footer slides out.
        updateEmptyState()
        footer?.slideOut()

        recyclerView?.addOnLayoutChangeListener(FavoriteLayoutListener(this))
        // The observer is bound to this activity's lifecycle and is registered before the load
        // call below starts.
        viewModelLazy.value.chatList.observe(this, FavoriteListResultHandler(this))
        viewModelLazy.value.setOnlineOnly(false)
        notifyStatus(-1, true)
        // The favourites come from the address book stored by the address book screen.
        viewModelLazy.value.loadAddressBook(fromLocal = true)
    }

    override fun onCharacterFavorited(character: AddressBookCharacter2) {
        CharacterActions.show(character)
    }

    override fun onCharacterUnfavorited(character: AddressBookCharacter2) {
        return openFavoriteDialog(character, null)
    }

    override fun onDismiss() {
        updateEmptyState()
    }

    /**
     * For example, three favourites show the icon, the text "3" and an enabled, fully opaque
     * button. An empty list hides the icon, clears the text and leaves the button disabled at half
     * opacity.
     */
    fun updateEmptyState() {
        if (favorites.isEmpty()) {
            footerIcon?.visibility = View.GONE
            countText?.text = ""
            footerButton?.isEnabled = false
            footerButton?.alpha = 0.5f
        } else {
            footerIcon?.visibility = View.VISIBLE
            countText?.text = (favorites.count()).toString()
            footerButton?.isEnabled = true
            footerButton?.alpha = 1.0f
        }
    }

    override fun onSelectAll() {
        updateEmptyState()
    }
}
