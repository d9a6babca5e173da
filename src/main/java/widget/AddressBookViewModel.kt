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
import java.util.concurrent.Executors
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
     * Looks the characters up in the local address book, off the main thread. onSuccess gets them
     * in lookup order with each cid once; onError gets any failure. Both run on the main thread.
     */
    fun fetchCharacters(
        cids: List<String>,
        onSuccess: ((List<AddressBookCharacter2>) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        ioExecutor.execute {
            try {
                val found = repository.findUniqueByCids(cids)
                mainHandler.post { onSuccess?.invoke(found) }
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
     * the server's, which then replaces the stored copy. After a load [onLoaded] and [success] run
     * and [onSuccess] gets the lists; a failure goes to [onFailure] and [failure].
     */
    fun loadAddressBook(
        fromLocal: Boolean = false,
        onLoaded: (() -> Unit)? = null,
        onSuccess: ((Map<ListKey, List<AddressBookSection>>) -> Unit)? = null,
        onFailure: ((Throwable) -> Unit)? = null,
        success: (() -> Unit)? = null,
        failure: (() -> Unit)? = null,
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
        RequestSingleton.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                { headers: Map<String, String> -> SightApplication.instance.addressBookService.getAddressBook(headers) },
                { response: AddressBookResponse? ->
                    val lists = toSections(response?.addressBook ?: AddressBookElementList())
                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            FetchAddressBookCoroutine(repository, lists, delivered).run()
                        } catch (e: Exception) {
                            withContext(Dispatchers.Main) { failed(e) }
                        }
                    }
                },
                { e: Exception -> failed(e) }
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
                val sectionId = type.value + "_" + index
                val section = AddressBookSection()
                section.section = AddressBookSectionDto(sectionId, type.value, element.name, element.dcName, order++)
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

    /** Adds the characters with these cids to the block list on the server. */
    fun blockMembers(cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) =
        send(BlockListRequestData(cids), onSuccess, onError)

    /** Removes the characters with these cids from the block list on the server. */
    fun unblockMembers(cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) =
        send({ headers -> SightApplication.instance.addressBookService.deleteBlockList(headers, AddressBookRequest.BlockList(cids)) }, onSuccess, onError)

    /** Adds the characters with these cids to the favourites on the server. */
    fun favoriteMember(cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) =
        send({ headers -> Response.success(SightApplication.instance.addressBookService.postFavoriteList(headers, AddressBookRequest.FavoriteList(cids))) }, onSuccess, onError)

    /** Removes the characters with these cids from the favourites on the server. */
    fun removeFavorites(cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) =
        send({ headers -> SightApplication.instance.addressBookService.deleteFavoriteList(headers, AddressBookRequest.FavoriteList(cids)) }, onSuccess, onError)

    /** Sends one address book list change; onSuccess or onError runs on the main thread. */
    private fun <T> send(call: suspend (Map<String, String>) -> Response<T>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?) {
        RequestSingleton.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(call, { onSuccess?.invoke() }, { e: Exception -> onError?.invoke(e) })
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
