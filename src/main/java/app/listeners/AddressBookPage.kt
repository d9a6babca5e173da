/*
 * Base activity for address-book screens. It links a tab strip to a pager and turns character
 * popup-menu actions into confirmation dialogs and view-model requests. The page-change callback
 * keeps currentFilter in step with the selected page. Each dialog is built from an entry looked up
 * in SightDataCache, with string bindings for its placeholders. The add and remove requests do
 * nothing when getViewModel returns null. On success they show a localized toast and then run the
 * optional callback; on failure they pass the throwable and a character-bound action object to
 * showThrowable.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.SightBaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.activity.SightDataCache
import app.dto.AddressBookCharacter2
import model.AddressBookCategory
import app.key.ListKey
import app.ui2.CharacterPopupMenu
import app.ui2.DialogView
import util001.framework.init.BA
import widget.AddressBookViewModel

abstract class AddressBookPage : SightBaseActivity(), CharacterPopupMenu.CharacterMenuListener {

    companion object {
        /**
         * Index of the tab drawn opaque before any page change, and the starting value of
         * tabIndex.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Starts as ALL and is only replaced when the pager reports a page selection.
     */
    var currentFilter = AddressBookCategory.ALL
    var tabIndex = DEFAULT_INDEX

    /**
     * With this default, the block and favourite requests return early, and the favourite count
     * falls back to 0.
     */
    open fun getViewModel(): AddressBookViewModel? = null

    /**
     * Uses findViewById, so the content view must already be set. If there is no R.id.tab_layout,
     * the method returns without wiring anything.
     */
    open fun setupTabs(
        viewPager: ViewPager2,
    ) {
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout) ?: return
        // The mediator indexes this list by pager position, so the pager adapter must not have
        // more than these five pages.
        val tabs = listOf(
            TabItem(R.string.ICON_app_address),
            TabItem(R.string.ICON_app_friend),
            TabItem(R.string.ICON_app_fc),
            TabItem(R.string.ICON_app_ls),
            TabItem(R.string.ICON_app_group),
        )

        // Tabs exist only after attach(), so the alpha loop below must run after it. A null label
        // leaves the tab text unset.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tabs[position].labelResId?.let { tab.text = getString(it) }
        }.attach()

        // Only the selected tab is drawn fully opaque
        repeat(tabLayout.tabCount) { position ->
            tabLayout.getTabAt(position)?.view?.alpha = if (position == DEFAULT_INDEX) 1f else 0.5f
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Picks the category whose position equals the page index; for example, page 2
                // selects the category with position 2. A page with no matching category throws.
                currentFilter = AddressBookCategory.values().firstOrNull { it.position == position } ?: throw Exception()
                repeat(tabLayout.tabCount) { index ->
                    tabLayout.getTabAt(index)?.view?.alpha = if (index == position) 1f else 0.5f
                }
            }
        })
    }

    /**
     * A null labelResId means the tab gets no text.
     */
    class TabItem(val labelResId: Int?)

    /**
     * Confirmation before removing a block. Confirmation goes to WidgetClickListener with 0, while
     * favourite removal uses 1 with the same listener.
     */
    fun openBlockDialog(
        characterDto: AddressBookCharacter2,
        callback: (() -> Unit)?,
    ) {
        val dialogEntry = SightDataCache.findEntryByName(BA.blockRemoveDialogKey)
        val properties = HashMap<String, List<String>>()
        /**
         * Fills the Title placeholder with the display name, which is masked for blacklisted
         * characters.
         */
        properties["Title"] = listOf(getCharacterName(characterDto))
        val view = DialogView(this, dialogEntry, properties).also {
            it.mainClickListener = WidgetClickListener(this, characterDto, callback, 0)
        }
        view.show()
    }

    fun openFavoriteDialog(
        dto: AddressBookCharacter2,
        callback: (() -> Unit)?,
    ) {
        val entry = SightDataCache.findEntryByName(BA.favoriteRemoveDialogKey)
        val map = HashMap<String, List<String>>()
        with(DialogView(this, entry, map)) {
            // The qualified this is needed because inside with() the receiver is the DialogView.
            mainClickListener = WidgetClickListener(this@AddressBookPage, dto, callback, 1)
            show()
        }
    }

    /**
     * Block dialogs and block toasts use this masked name. The favourite-add toast uses
     * characterName directly.
     */
    fun getCharacterName(characterDto: AddressBookCharacter2): String =
        if (characterDto.isBlackList) {
            ResourceUtil.getLocalizedString(this, "common_mask_character", null)
        } else {
            characterDto.characterName
        }

    override fun onBlockAdd(characterDto: AddressBookCharacter2) {
        openAddDialog(characterDto, null)
    }

    override fun onBlockRemove(characterDto: AddressBookCharacter2) {
        openBlockDialog(characterDto, null)
    }

    override fun onKicked(characterDto: AddressBookCharacter2) {
    }

    override fun onFavoriteRemove(characterDto: AddressBookCharacter2) {
        openFavoriteDialog(characterDto, null)
    }

    override fun onFavoriteAdd(characterDto: AddressBookCharacter2) {
        val vm = getViewModel()
        // Current number of favorites, taken from the first favorite group
        val itemCount = vm?.addressBookDatas?.value?.get(ListKey.FAVORITE_LIST)?.firstOrNull()?.characters?.size ?: 0
        // No callback is passed here, unlike registerCharacter.
        sendMessageSub(characterDto, itemCount, null)
    }

    /** Asks to add the character to the favourites of the address book; callback runs once added. */
    fun registerCharacter(characterDto: AddressBookCharacter2, callback: (() -> Unit)?) {
        // A missing list or empty group list gives a count of 0.
        val itemCount = getViewModel()?.addressBookDatas?.value?.get(ListKey.FAVORITE_LIST)?.firstOrNull()?.characters?.size ?: 0
        sendMessageSub(characterDto, itemCount, callback)
    }

    /** Asks to remove the character from the favourites; callback runs once removed. */
    fun unregisterCharacter(characterDto: AddressBookCharacter2, callback: (() -> Unit)?) {
        // Uses the same confirmation dialog as the menu's favourite-remove action, but forwards
        // the callback.
        openFavoriteDialog(characterDto, callback)
    }

    fun sendMessageSub(
        characterDto: AddressBookCharacter2,
        itemCount: Int,
        callback: (() -> Unit)?,
    ) {
        val dialogEntry = SightDataCache.findEntryByName(BA.favoriteAddDialogKey)
        val bindings = HashMap<String, List<String>>()
        // MessageSub gets the current count, then the limit. For example, 3 favourites with a
        // limit of 10 bind ["3", "10"].
        val related = listOf(itemCount.toString(), SightDataCache.getIndex(BA.favoriteLimitKey).toString())
        bindings["MessageSub"] = related
        val dialog = DialogView(this, dialogEntry, bindings)
        // Add confirmations go to ActionClickListener2: 1 for favourites here, 0 for blocks in
        // openAddDialog.
        dialog.mainClickListener = ActionClickListener2(this, characterDto, callback, 1)
        dialog.show()
    }

    fun openAddDialog(
        characterDto: AddressBookCharacter2,
        callback: (() -> Unit)?,
    ) {
        val messageSub = SightDataCache.findEntryByName(BA.blockAddDialogKey)

        val params = HashMap<String, List<String>>()
        params["Title"] = listOf(getCharacterName(characterDto))

        val dialogInstance = DialogView(this, messageSub, params)

        dialogInstance.apply {
            // The qualified this refers to the activity, because apply makes the DialogView the
            // receiver.
            mainClickListener = ActionClickListener2(this@AddressBookPage, characterDto, callback, 0)
        }.show()
    }

    fun addToBlockList(
        characterDto: AddressBookCharacter2,
        callback: (() -> Unit)?,
    ) {
        // Without a view model nothing is sent, and the callback never runs.
        val viewModel = getViewModel() ?: return
        val cid = listOf(characterDto.cid)

        val onSuccess: () -> Unit = {
            val adjusted = getCharacterName(characterDto)
            val args = ResourceUtil.getLocalizedString(this, "popup_message_block_add", listOf(adjusted))
            ToastUtil.showToast(0, args)
            callback?.invoke()
        }

        // On failure the callback is not invoked; showThrowable gets an ActionCallback for this
        // character.
        val errorHandler: (Throwable) -> Unit = { th ->
            showThrowable(th, ActionCallback(this, characterDto))
        }

        viewModel.blockMembers(cid, onSuccess, errorHandler)
    }

    fun addToFavorites(
        dto: AddressBookCharacter2,
        callback: (() -> Unit)?,
    ) {
        val vm = getViewModel() ?: return
        val cidList = listOf(dto.cid)
        // The toast names the character by characterName, even if blacklisted.
        val onSuccess: () -> Unit = {
            val name = dto.characterName
            val message = listOf(name)
            val formattedMessage = ResourceUtil.getLocalizedString(this, "popup_message_favorite_add", message)
            ToastUtil.showToast(0, formattedMessage)
            callback?.invoke()
        }
        // Favourite failures pass a ViewCallbackAdapter instead of the block path's
        // ActionCallback.
        val onError: (Throwable) -> Unit = { error ->
            showThrowable(error, ViewCallbackAdapter(this, dto))
        }
        vm.favoriteMember(cidList, onSuccess, onError)
    }

    fun removeFromBlockList(
        dto: AddressBookCharacter2,
        onSuccess: (() -> Unit)?,
    ) {
        val vm = getViewModel() ?: return
        val cid = dto.cid
        val member = listOf(cid)

        // The caller's onSuccess runs only after the toast is shown.
        val onComplete: () -> Unit = {
            val name = getCharacterName(dto)
            val dataList = listOf(name)
            val message = ResourceUtil.getLocalizedString(this, "popup_message_block_remove", dataList)

            ToastUtil.showToast(0, message)
            onSuccess?.invoke()
        }

        // The error handler is passed inline and wraps the character in a BlockRemoveErrorAction.
        vm.unblockMembers(
            member,
            onComplete,
            { error: Throwable ->
                showThrowable(error, BlockRemoveErrorAction(this, dto))
            }
        )
    }

}
