/*
 * Shows a list of characters in a RecyclerView with a selection mode and a footer that counts the
 * current selection. The selectedCharacters list is handed to BlockListAdapter, and updateFooter
 * rebuilds the footer from it after adapter and dialog callbacks. onCreate finds the views, wires
 * the listeners, resets to the unselected state, then observes the view model and loads from local
 * storage. Row callbacks either open the block dialog or show CharacterActions for the chosen
 * character.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.BlockListAdapter
import app.dto.AddressBookCharacter2
import app.listeners.AddressBookPage
import app.listeners.BlockListCallback
import app.listeners.BlockListLayoutListener
import app.listeners.FooterButtonClickListener
import app.ui.CharacterActions
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import widget.AddressBookViewModel
import widget.ChatListModel
import unnamed.ActionClickListener
import unnamed.ClickDispatcher
import unnamed.ClickHandler as TitleClickListener

/**
 * front-end for blocklist screen
 */
internal class BlockListActivity : AddressBookPage(), BlockListAdapter.BlockListListener {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Passed by reference to the adapter in onCreate, so updateFooter counts whatever the adapter
     * and this activity have put in it.
     */
    val selectedCharacters = ArrayList<AddressBookCharacter2>()
    lateinit var blockListView: RecyclerView
    lateinit var blockListAdapter: BlockListAdapter
    lateinit var actionView: ViewSwitcher
    lateinit var footer: Footer
    private lateinit var footerIcon: QUANEFENAppIcon
    private lateinit var footerText: TextView
    private lateinit var footerButton: Button
    private lateinit var performAction: TextView
    private lateinit var cancelAction: QUANEFENAppIcon
    /**
     * Created lazily and scoped to this activity; getViewModel hands the same instance to the base
     * class as an AddressBookViewModel.
     */
    private val viewModel: ChatListModel by viewModels()

    override fun getViewModel(): AddressBookViewModel = viewModel

    /**
     * Update Footer from the number of selected characters
     */
    fun updateFooter() {
        // With three selected, the icon shows, the text reads "3" and the button is enabled and
        // opaque; with none, the text is empty and the button is disabled and half transparent.
        if (!selectedCharacters.isEmpty()) {
            footerIcon.visibility = View.VISIBLE
            footerText.text = selectedCharacters.size.toString()
            footerButton.isEnabled = true
            footerButton.alpha = 1f
        } else {
            footerIcon.visibility = View.GONE
            footerText.text = ""
            footerButton.isEnabled = false
            footerButton.alpha = 0.5f
        }
    }

    override fun onSelectAll() {
        updateFooter()
    }

    override fun onCharacterBlocked(character: AddressBookCharacter2) {
        openBlockDialog(character, null)
    }

    override fun onCharacterUnblocked(character: AddressBookCharacter2) {
        CharacterActions.show(character)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // If super.onCreate has already finished the activity, returning skips building views and
        // loading data for a closing screen.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.activity_block_list)

        blockListView = findViewById(R.id.recycler_block_list)
        blockListView.layoutManager = LinearLayoutManager(this)
        blockListAdapter = BlockListAdapter(this, selectedCharacters, this)
        blockListView.adapter = blockListAdapter

        // Inflated without a parent and attached later through setCustomActionView.
        actionView = layoutInflater.inflate(R.layout.action_block_list, null) as ViewSwitcher

        footer = findViewById(R.id.footer)
        footer.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        // These lateinit fields must be set before updateFooter runs below, or reading them
        // throws.
        footerButton = footer.findViewById(R.id.footer_btn)
        footerButton.setText(R.string.a011_button_unblock_mode)
        footerButton.setOnClickListener(FooterButtonClickListener(this))
        footerIcon = footer.findViewById(R.id.footer_icon)
        footerIcon.setText(R.string.ICON_app_symbol_check_square)
        footerText = footer.findViewById(R.id.footer_txt)

        setTitleText(R.string.a011_title)

        performAction = actionView.findViewById(R.id.btn_perform_action)
        cancelAction = actionView.findViewById(R.id.btn_cancel_action)

        performAction.setOnClickListener(ActionClickListener(this, 8))
        cancelAction.setOnClickListener(ClickDispatcher(this, 6))
        setTitleClickListener(TitleClickListener(this, 7))

        setCustomActionView(actionView)

        // Start outside selection mode. Clear the list before the redraw so that no row is drawn
        // as checked.
        selectedCharacters.clear()
        setTitleText(R.string.a011_title)
        blockListAdapter.selectionMode = false
        blockListAdapter.notifyDataSetChanged()
        // switch back to the perform action button if the cancel button is showing
        val activeView = actionView.nextView
        if (activeView !== cancelAction) {
            actionView.showPrevious()
        }
        updateFooter()
        // Nothing is selected at this point, so the footer starts hidden.
        footer.slideOut()

        blockListView.addOnLayoutChangeListener(BlockListLayoutListener(this))

        // Observing with this activity as lifecycle owner stops deliveries once it is destroyed.
        viewModel.characters.observe(this, BlockListCallback(this))
        viewModel.setOnlineOnly(false)

        notifyStatus(-1, true)
        // The block list comes from the address book stored by the address book screen.
        viewModel.loadAddressBook(fromLocal = true)
    }

    /**
     * Rebuilds the footer from the current selection when a dialog closes.
     */
    override fun onDismiss() {
        updateFooter()
    }
}
