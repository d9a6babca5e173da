package widget

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.addressbook.FetchAddressBookCoroutine
import app.dto.AddressBookSectionDto
import com.quanefen.sight.app.data.ListKey.AddressBookSectionType
import com.quanefen.sight.dto.response.AddressBookElementList
import com.quanefen.sight.dto.response.AddressBookResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.api.requests.BaseApiProvider
import app.api.requests.BlockListRequestData
import app.api.requests.RequestSingleton
import app.dto.AddressBookCharacter2
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest
import retrofit2.Response
import app.key.ListKey
import com.quanefen.sight.repository.AddressBookRepository
import sound.AddressBookSection
import java.util.UUID
import java.util.concurrent.Executors
import app.addressbook.AddFavoriteListHandler
import app.addressbook.DeleteBlockListHandler
import app.addressbook.DeleteFavoriteListHandler
import app.list.UserAddressBookMapKeys
import app.settings.AccountBlacklistStore
import com.google.gson.Gson
import com.quanefen.sight.common.util.SettingUtil
import model.AddressBookCategory

/**
 * Address book state shared by the screens that list characters: the address book lists, the
 * members loaded for the current screen, the search state and which sections are open.
 */
open class AddressBookViewModel : ViewModel() {

    /** Local address book storage and online status requests. */
    val repository: AddressBookRepository by lazy { AddressBookRepository() }

    /** The address book lists (favourites, block list, ...), each as its sections. */
    val addressBookDatas = MutableLiveData<Map<ListKey, List<AddressBookSection>>>()

    /** Same as [addressBookDatas]. */
    val listData: MutableLiveData<Map<ListKey, List<AddressBookSection>>> get() = addressBookDatas

    /** Same as [addressBookDatas]. */
    val chatList: MutableLiveData<Map<ListKey, List<AddressBookSection>>> get() = addressBookDatas

    /** Same as [addressBookDatas]; the black list screen reads its [ListKey.BLACK_LIST] entry. */
    val blackList: MutableLiveData<Map<ListKey, List<AddressBookSection>>> get() = addressBookDatas

    /** Number of characters reported online by the last status request. */
    val totalCount = MutableLiveData<Int>()

    /** Members loaded for the current screen. */
    val members = MutableLiveData<List<AddressBookCharacter2>>()

    /** Same as [members]. */
    val membersLiveData: MutableLiveData<List<AddressBookCharacter2>> get() = members

    /** Same as [members]. */
    val characterLists: MutableLiveData<List<AddressBookCharacter2>> get() = members

    /** Cids waiting to be applied by the next list update. */
    var pendingCids: List<String> = emptyList()

    /** Cids checked on a selection screen. */
    val cids: MutableSet<String> = LinkedHashSet()

    var isSearchEnabled: Boolean = false

    var searchText: String = ""

    /** Sets the search text and publishes the held lists again, so observers redraw with it. */
    fun filter(text: String) {
        searchText = text
        addressBookDatas.value?.let { updateAddressBookDatas(it) }
    }

    /** Whether only online characters are listed. */
    var onlineOnly: Boolean = false
        private set

    /** Whether favourite marks animate when they change. */
    var animationFavorite: Boolean = false

    fun setOnlineOnly(onlineOnly: Boolean) {
        this.onlineOnly = onlineOnly
    }

    /** The address book sections of each tab, their characters narrowed by [searchText]. */
    val filteredDatas = MutableLiveData<Map<AddressBookCategory, List<AddressBookSection>>>()

    /** The number of characters each tab holds before the search narrows them. */
    var sectionCounts: Map<AddressBookCategory, Int> = emptyMap()
        private set

    open fun updateAddressBookDatas(addressBookDatas: Map<ListKey, List<AddressBookSection>>) {
        markCharacters(addressBookDatas)
        this.addressBookDatas.value = addressBookDatas
        val sections = addressBookDatas[ListKey.ADDRESS_BOOK].orEmpty()
        val counts = LinkedHashMap<AddressBookCategory, Int>()
        val filtered = LinkedHashMap<AddressBookCategory, List<AddressBookSection>>()
        for (category in AddressBookCategory.values()) {
            val inCategory = sections.filter { categoryOf(it.section.sectionType).let { c -> c == category || category == AddressBookCategory.ALL } }
            counts[category] = inCategory.sumOf { it.items.size }
            filtered[category] = if (searchText.isEmpty()) inCategory else inCategory.mapNotNull { section ->
                val matches = section.items.filter { it.characterName.contains(searchText, ignoreCase = true) }
                if (matches.isEmpty()) null else AddressBookSection().also {
                    it.section = section.section
                    it.characters = matches
                }
            }
        }
        sectionCounts = counts
        filteredDatas.value = filtered
    }

    /**
     * Sets on every character what the lists tell of it: the address book lists it is in, whether
     * it is a favourite, blocked or on the black list (by character or by account), and whether
     * the address book holds it at all.
     */
    private fun markCharacters(lists: Map<ListKey, List<AddressBookSection>>) {
        val book = lists[ListKey.ADDRESS_BOOK].orEmpty()
        fun cids(sections: List<AddressBookSection>) = sections.flatMap { it.items }.map { it.cid }.toSet()
        fun inBook(vararg types: AddressBookSectionType) = cids(book.filter { AddressBookSectionType.fromValue(it.section.sectionType) in types })
        val friends = inBook(AddressBookSectionType.FR)
        val freeCompany = inBook(AddressBookSectionType.FC)
        val linkshells = inBook(AddressBookSectionType.LS)
        val crossWorld = inBook(AddressBookSectionType.CWLS)
        val known = cids(book)
        val favorites = cids(lists[ListKey.FAVORITE_LIST].orEmpty())
        val blocked = cids(lists[ListKey.BLOCK_LIST].orEmpty())
        val blackListed = cids(lists[ListKey.BLACK_LIST].orEmpty())
        val store = AccountBlacklistStore.instance ?: AccountBlacklistStore().also { AccountBlacklistStore.instance = it }
        if (store.blacklist == null) store.loadBlacklist()
        for (c in lists.values.flatten().flatMap { it.items }) {
            c.isFriend = c.cid in friends
            c.isFreeCompanyMember = c.cid in freeCompany
            c.isLinkShellMember = c.cid in linkshells
            c.isCWLSMember = c.cid in crossWorld
            c.isNotExistAddressBook = c.cid !in known
            c.isFavorited = c.cid in favorites
            c.isBlocked = c.cid in blocked
            c.isBlackList = c.cid in blackListed || store.blacklist.orEmpty().contains(c.accountId)
        }
    }

    /** The tab a section of this type is listed under. */
    private fun categoryOf(sectionType: String): AddressBookCategory = when (AddressBookSectionType.fromValue(sectionType)) {
        AddressBookSectionType.FR -> AddressBookCategory.FRIEND_LIST
        AddressBookSectionType.FC -> AddressBookCategory.FREE_COMPANY
        AddressBookSectionType.LS, AddressBookSectionType.CWLS -> AddressBookCategory.LINKSHELLS
        else -> AddressBookCategory.OTHER
    }

    fun isSectionOpen(sectionId: String): Boolean = Companion.isSectionOpen(sectionId)

    fun setSectionOpen(sectionId: String, open: Boolean) {
        Companion.setSectionOpen(sectionId, open)
    }

    /**
     * Looks the characters up in the local address book, off the main thread; those it doesn't
     * hold are asked of the server (and kept), the own character is the signed-in profile's.
     * onSuccess gets them in lookup order with each cid once; onError gets any failure. Both run
     * on the main thread.
     */
    fun fetchCharacters(
        cids: List<String>,
        onSuccess: ((List<AddressBookCharacter2>) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        ioExecutor.execute {
            try {
                val found = repository.findUniqueByCids(cids)
                val missing = cids.distinct().filter { cid -> found.none { it.cid == cid } }
                val self = SightApplication.myCharacter?.takeIf { it.cid in missing }?.toCharacter()
                mainHandler.post {
                    if (missing.isEmpty()) onSuccess?.invoke(found)
                    else repository.requestOnlineStatusExcludingSelf(ArrayList(missing), { fetched ->
                        onSuccess?.invoke(found + listOfNotNull(self) + fetched)
                    }, { e -> onError?.invoke(e) })
                }
            } catch (e: Throwable) {
                mainHandler.post { onError?.invoke(e) }
            }
        }
    }

    /** Loads the characters with these cids into [members]. */
    open fun loadMembersByCids(
        cids: List<String>,
        onSuccess: ((List<AddressBookCharacter2>) -> Unit)?,
        onError: ((Throwable?) -> Unit)?
    ) {
        fetchCharacters(cids, { found ->
            members.value = found
            onSuccess?.invoke(found)
        }, { e -> onError?.invoke(e) })
    }

    /** Same as [loadMembersByCids]. */
    fun loadMembers(
        cids: List<String>,
        onSuccess: ((List<AddressBookCharacter2>) -> Unit)? = null,
        onError: ((Throwable?) -> Unit)? = null
    ) {
        loadMembersByCids(cids, onSuccess, onError)
    }

    /**
     * Loads the address book into [addressBookDatas]: the stored copy when [fromLocal], otherwise
     * the server's (read anew from the game when [refresh]), which then replaces the stored copy.
     * After a load [onLoaded] and [success] run
     * and [onSuccess] gets the lists; a failure goes to [onFailure] and [failure].
     */
    fun loadAddressBook(
        fromLocal: Boolean = false,
        onLoaded: (() -> Unit)? = null,
        onSuccess: ((Map<ListKey, List<AddressBookSection>>) -> Unit)? = null,
        onFailure: ((Throwable) -> Unit)? = null,
        success: (() -> Unit)? = null,
        failure: (() -> Unit)? = null,
        refresh: Boolean = false,
    ) {
        val delivered: (Map<ListKey, List<AddressBookSection>>) -> Unit = { lists ->
            updateAddressBookDatas(lists)
            onLoaded?.invoke()
            onSuccess?.invoke(lists)
            success?.invoke()
        }
        val failed: (Throwable) -> Unit = { e ->
            onFailure?.invoke(e)
            failure?.invoke()
        }
        if (fromLocal) {
            ioExecutor.execute {
                try {
                    val lists = repository.database.addressBookSectionDao().getAll().groupBy { listKeyOf(it.dto.sectionType) }
                    mainHandler.post { delivered(lists) }
                } catch (e: Throwable) {
                    mainHandler.post { failed(e) }
                }
            }
            return
        }
        // The server reads the game's address book once per request id (answering 202 until it has
        // it): the id is kept until a refresh asks for a new read or another character is chosen.
        val requestId = SettingUtil.getString2("address_book_request_id").takeUnless { refresh || it.isEmpty() }
            ?: UUID.randomUUID().toString().also { SettingUtil.saveString("address_book_request_id", it) }
        RequestSingleton.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                requestApi = { headers: Map<String, String> -> SightApplication.instance.addressBookService.getAddressBook(headers) },
                requestId = requestId,
                onSuccess = { response: AddressBookResponse? ->
                    val book = response?.addressBook ?: AddressBookElementList()
                    // The black list by account, as AccountBlacklistStore reads it.
                    SettingUtil.saveString("account_blacklist", Gson().toJson(book.accountBlackList))
                    AccountBlacklistStore.instance?.blacklist = null
                    val lists = toSections(book)
                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            FetchAddressBookCoroutine(repository, lists, delivered).run()
                        } catch (e: Exception) {
                            withContext(Dispatchers.Main) { failed(e) }
                        }
                    }
                },
                onFailure = { e: Exception -> failed(e) }
            )
        )
    }

    /** Same as [loadAddressBook]. */
    fun loadList(fromLocal: Boolean) = loadAddressBook(fromLocal)

    /** The response's lists as sections, each list element one section, keyed by [listKeyOf]. */
    private fun toSections(book: AddressBookElementList): Map<ListKey, List<AddressBookSection>> {
        val lists = LinkedHashMap<ListKey, MutableList<AddressBookSection>>()
        var order = 0
        for (type in AddressBookSectionType.values()) {
            book.getList(type).forEachIndexed { index, element ->
                // The app's own lists and the black list are one section each, named by their kind.
                val sectionId = if (listKeyOf(type.value) != ListKey.ADDRESS_BOOK) type.value else type.value + "_" + index
                val section = AddressBookSection()
                // A list without a name of its own (the friend list) is headed by its kind's string.
                val name = element.name.ifEmpty { "address_list_section_${type.value}_head" }
                section.section = AddressBookSectionDto(sectionId, type.value, name, element.dcName, order++)
                section.characters = element.characters.map { it.toDto(sectionId) }
                lists.getOrPut(listKeyOf(type.value)) { ArrayList() }.add(section)
            }
        }
        return lists
    }

    private fun listKeyOf(sectionType: String): ListKey = when (AddressBookSectionType.fromValue(sectionType)) {
        AddressBookSectionType.FAVORITE -> ListKey.FAVORITE_LIST
        AddressBookSectionType.BLOCK -> ListKey.BLOCK_LIST
        AddressBookSectionType.BLACK -> ListKey.BLACK_LIST
        else -> ListKey.ADDRESS_BOOK
    }

    /** Every character held now: loaded members first, then the address book lists. */
    private fun knownCharacters(): Sequence<AddressBookCharacter2> {
        val fromMembers = members.value.orEmpty().asSequence()
        val fromLists = addressBookDatas.value.orEmpty().values.asSequence()
            .flatten()
            .flatMap { it.characters.orEmpty().asSequence() }
        return fromMembers + fromLists
    }

    /** The held characters with these cids, in the order of cids; unknown cids are skipped. */
    fun findCharacters(cids: List<String>): List<AddressBookCharacter2> {
        val known = knownCharacters().toList()
        return cids.mapNotNull { cid -> known.firstOrNull { it.cid == cid } }
    }

    fun findCharacter(cid: String): AddressBookCharacter2? = knownCharacters().firstOrNull { it.cid == cid }

    fun findMember(cid: String): AddressBookCharacter2? = findCharacter(cid)

    fun findMembersByCids(cids: List<String>): List<AddressBookCharacter2> = findCharacters(cids)

    /** Orders members with the master first, then by character name. */
    fun createMemberComparator(masterCid: String?): Comparator<AddressBookCharacter2> =
        compareBy<AddressBookCharacter2> { it.cid != masterCid }.thenBy { it.characterName }

    /** Same as [createMemberComparator]. */
    fun createSearchObservable(masterCid: String?): Comparator<AddressBookCharacter2> =
        createMemberComparator(masterCid)

    /** Adds the characters with these cids to the block list on the server, then to the block list held. */
    fun blockMembers(cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) =
        send(BlockListRequestData(cids), {
            val added = findCharacters(cids).distinctBy { it.cid }
                .map { it.copy(addressBookID = UUID.randomUUID().toString(), sectionID = UserAddressBookMapKeys.BLOCKLIST) }
            changeList(ListKey.BLOCK_LIST, UserAddressBookMapKeys.BLOCKLIST) { it + added }
            ioExecutor.execute { repository.database.itemDao().insertAll(added) }
            onSuccess?.invoke()
        }, onError)

    /** Removes the characters with these cids from the block list on the server, then from the one held. */
    fun unblockMembers(cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) =
        send({ headers -> SightApplication.instance.addressBookService.deleteBlockList(headers, AddressBookRequest.BlockList(cids)) },
            DeleteBlockListHandler({
                changeList(ListKey.BLOCK_LIST, UserAddressBookMapKeys.BLOCKLIST) { list -> list.filterNot { it.cid in cids } }
                onSuccess?.invoke()
            }, repository, cids.toMutableList()), onError)

    /** Adds the characters with these cids to the favourites on the server, then to the favourites held. */
    fun favoriteMember(cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) =
        send({ headers -> SightApplication.instance.addressBookService.postFavoriteList(headers, AddressBookRequest.FavoriteList(cids)) },
            AddFavoriteListHandler({ added ->
                changeList(ListKey.FAVORITE_LIST, UserAddressBookMapKeys.FAVORITELIST) { it + added }
                onSuccess?.invoke()
            }, repository), onError)

    /** Removes the characters with these cids from the favourites on the server, then from the ones held. */
    fun removeFavorites(cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) =
        send({ headers -> SightApplication.instance.addressBookService.deleteFavoriteList(headers, AddressBookRequest.FavoriteList(cids)) },
            DeleteFavoriteListHandler({
                changeList(ListKey.FAVORITE_LIST, UserAddressBookMapKeys.FAVORITELIST) { list -> list.filterNot { it.cid in cids } }
                onSuccess?.invoke()
            }, repository, cids.toMutableList()), onError)

    /** Changes the characters of the app's own list [key] (one section, [sectionId]) and publishes the lists again. */
    private fun changeList(key: ListKey, sectionId: String, change: (List<AddressBookCharacter2>) -> List<AddressBookCharacter2>) {
        val lists = LinkedHashMap(addressBookDatas.value.orEmpty())
        val section = lists[key]?.firstOrNull() ?: AddressBookSection().also {
            it.section = AddressBookSectionDto(sectionId, sectionId, "", "", lists.values.sumOf { sections -> sections.size })
        }
        section.characters = change(section.items)
        lists[key] = listOf(section)
        updateAddressBookDatas(lists)
    }

    /**
     * Sends one address book list change; onSuccess (with the answer) or onError runs on the main
     * thread. The callers show a failure themselves, so the preset error dialog stays off.
     */
    private fun <T> send(call: suspend (Map<String, String>) -> Response<T>, onSuccess: ((T) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        RequestSingleton.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(call, { onSuccess?.invoke(it) }, { e: Exception -> onError?.invoke(e) }, disablePresetErrorDialog = true)
        )
    }

    companion object {
        /** Same as the member [loadAddressBook] of [viewModel]. */
        @JvmStatic
        fun loadAddressBook(viewModel: AddressBookViewModel, fromLocal: Boolean) = viewModel.loadAddressBook(fromLocal)

        private val ioExecutor = Executors.newSingleThreadExecutor()
        private val mainHandler = Handler(Looper.getMainLooper())

        /** Sections the user has closed; every other section is open. Shared by all screens. */
        private val closedSections = HashSet<String>()

        fun isSectionOpen(sectionId: String): Boolean = synchronized(closedSections) {
            !closedSections.contains(sectionId)
        }

        fun setSectionOpen(sectionId: String, open: Boolean) {
            synchronized(closedSections) {
                if (open) closedSections.remove(sectionId) else closedSections.add(sectionId)
            }
        }
    }
}
