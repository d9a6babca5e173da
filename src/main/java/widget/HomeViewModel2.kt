package widget

import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.res.Resources
import app.alarm.HomeWidgetFactory
import app.dto.HomeStyleSettingDto
import app.alarm.EorzeaClockData
import app.data.AppContainer
import app.dto.EorzeaAlarmDto
import app.dto.HomeGridMenuDto
import app.repository.ClockRepository
import app.settings.EorzeaClockOptionParam
import app.settings.HomeMenuButtonLayoutParam
import app.settings.MenuButtonOptionParam
import app.ui.util.EorzeaTimezone
import app.ui.util.HomeCategory
import app.ui.util.HomeMenuType
import app.ui.util.HomeSubCategory
import app.ui.util.ItemViewType
import com.quanefen.sight.SightApplication
import com.quanefen.sight.usecase.HomeClockUseCase
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * State of the home screen: the menu pages built from the t_home_grid_menu rows of the logged-in
 * character, the clocks of the clock cards and the next alarm of the alarm card.
 */
class HomeViewModel2 : ViewModel(), ChatRoomLabels {

    /** Reads the stored menu layout. */
    class MessageStore {
        /** The character's menu buttons by page, each page in its stored order. */
        fun loadSections(cid: String = SightApplication.instance.myCharacterId): Map<Int, List<HomeMenuButtonLayoutParam>> {
            val dao = AppContainer.getInstance().database().homeGridMenuDao()
            var rows = dao.getByCid(cid)
            // A character without a stored layout (first start, or after a reset) gets the default one.
            if (rows.isEmpty() && cid.isNotEmpty()) {
                dao.insertAll(ArrayList(DEFAULT_MENU.mapIndexed { i, type -> HomeGridMenuDto(cid = cid, type = type, order = i, page = 0) }))
                rows = dao.getByCid(cid)
            }
            val pages = rows.groupBy { it.page }.mapValues { (_, page) -> page.sortedBy { it.order }.map { toLayoutParam(it) } }
            // Pages without buttons (added on the edit screen) stay, up to the stored page count.
            val total = AppContainer.getInstance().database().homeStyleSettingDao().findRowByCid(cid)?.totalPage ?: 0
            return (0 until maxOf(total, (pages.keys.maxOrNull() ?: -1) + 1)).associateWith { pages[it].orEmpty() }
        }

        fun toLayoutParam(row: HomeGridMenuDto): HomeMenuButtonLayoutParam {
            val type = row.type
            val game = type == HomeMenuType.CLOCK || type == HomeMenuType.ALARM
            val category = when {
                game -> HomeCategory.WIDGET
                type.name.startsWith("SPACER_") -> HomeCategory.SPACER
                else -> HomeCategory.MENU
            }
            val option = if (type == HomeMenuType.CLOCK) {
                // A new card (no timezone stored) shows local time.
                EorzeaClockOptionParam().also { it.timezone.set(EorzeaTimezone.fromId(row.timezone) ?: EorzeaTimezone.LT) }
            } else MENU_LABELS[type]?.let { (name, icon) -> MenuButtonOptionParam(name, icon) }
            // Game cards take half of the four-column grid; a spacer takes a whole row per line.
            val columns = when {
                game -> 2
                category == HomeCategory.SPACER -> 4
                else -> 1
            }
            val rows = when (type) {
                HomeMenuType.SPACER_ROW_2 -> 2
                HomeMenuType.SPACER_ROW_3 -> 3
                else -> 1
            }
            return HomeMenuButtonLayoutParam(
                row.id, type, category,
                if (game) HomeSubCategory.GAME else HomeSubCategory.OTHER,
                option, columns, rows
            )
        }
    }

    val messageStore = MessageStore()

    /** The menu buttons' label and icon colours (theme attribute names). */
    override val label = ObservableField(MENU_COLOR)
    override val hint = ObservableField(MENU_COLOR)

    var sections: Map<Int, List<HomeMenuButtonLayoutParam>> = messageStore.loadSections()

    /** The editable menu pages of the edit screen (page index to its buttons); [load] fills it. */
    val pageItems = HashMap<Int, MutableList<HomeMenuButtonLayoutParam>>()

    /** Set to [pageItems] after every [load]. */
    val pageItemsLiveData = MutableLiveData<Map<Int, MutableList<HomeMenuButtonLayoutParam>>>()

    /** The character's home style; the status bar icons follow its text colour. */
    var settings = HomeStyleSettingDto()

    /** True while no wallpaper is chosen (key 0): the edit screen then shows the character's blurred image. */
    val useCharacterImage: LiveData<Boolean> get() = characterImage
    private val characterImage = MutableLiveData(settings.wallpaperNexKey == 0)

    /** Columns and rows of one menu page. */
    val gridSize = GridSize(
        HomeWidgetFactory().columnCount,
        // As many grid rows as fit on the screen below the action bar and above the page controls.
        Resources.getSystem().displayMetrics.let { (it.heightPixels / it.density).toInt() / HomeWidgetFactory.ROW_HEIGHT_DP - 2 }
            .coerceAtLeast(1)
    )

    data class GridSize(val columnCount: Int, val rowCount: Int)

    /**
     * Reloads the character's menu pages and home style; [sections] then shows the same pages. A
     * page's list stays the same list, so the edit screen's pages keep showing it.
     */
    fun load(cid: String) {
        val pages = messageStore.loadSections(cid)
        pageItems.keys.retainAll(pages.keys)
        pages.forEach { (page, items) -> pageItems.getOrPut(page) { ArrayList() }.apply { clear(); addAll(items) } }
        sections = pageItems
        settings = AppContainer.getInstance().database().homeStyleSettingDao().findRowByCid(cid)
            ?: HomeStyleSettingDto.createDefault(cid)
        characterImage.value = settings.wallpaperNexKey == 0
        pageItemsLiveData.value = pageItems
    }

    /** What the edit screen's sheet offers to add, by section: the app's menu buttons, the clock card and the alarm card. */
    fun selectionSections(): LinkedHashMap<String, List<HomeMenuButtonLayoutParam>> = linkedMapOf(
        ItemViewType.MENU.key to DEFAULT_MENU.map { messageStore.toLayoutParam(HomeGridMenuDto(type = it)) },
        ItemViewType.WIDGET.key to listOf(HomeMenuType.CLOCK, HomeMenuType.ALARM).map { messageStore.toLayoutParam(HomeGridMenuDto(type = it)) }
    )

    /** The character's next alarm, shown on the alarm card. */
    val pendingAction = ObservableField<EorzeaAlarmDto>()

    /** The number of the character's alarms. */
    val unreadCount = ObservableField<Int>()

    private val clockUseCase = HomeClockUseCase(ClockRepository())
    private val clocks = EorzeaTimezone.entries.associateWith { ObservableField<EorzeaClockData>() }
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            updateClocks()
            handler.postDelayed(this, 1000L)
        }
    }

    /** The clock shown by a clock card, in the card's timezone (local time when unset). */
    fun getClockForCard(item: HomeMenuButtonLayoutParam): ObservableField<EorzeaClockData>? {
        val timezone = (item.option as? EorzeaClockOptionParam)?.timezone?.get() ?: EorzeaTimezone.LT
        return clocks[timezone]
    }

    /**
     * Updates the clocks and the alarm card now and then every second, after asking the NTP host
     * for a new server time sample (a failed sample leaves the last saved one in use).
     */
    fun startUpdateClock() {
        handler.removeCallbacks(tick)
        loadAlarm()
        handler.post(tick)
        viewModelScope.launch {
            clockUseCase.fetchSNTPTime()
            updateClocks()
        }
    }

    private fun updateClocks() {
        clocks[EorzeaTimezone.LT]?.set(HomeClockUseCase.formatClock(Calendar.getInstance()))
        clocks[EorzeaTimezone.ST]?.set(clockUseCase.getServerTime())
        clocks[EorzeaTimezone.ET]?.set(clockUseCase.getEorzeaTime())
    }

    /** Reads the character's next alarm and alarm count for the alarm card. */
    fun loadAlarm() {
        val cid = SightApplication.instance.myCharacterId ?: return
        val dao = AppContainer.getInstance().database().eorzeaAlarmDao()
        pendingAction.set(dao.findEntry(System.currentTimeMillis(), cid))
        unreadCount.set(dao.countEntries(cid))
    }

    override fun onCleared() {
        handler.removeCallbacks(tick)
    }

    companion object {
        const val MENU_COLOR = "HomeIconBaseColor"

        /** A menu button's name (the title of the screen it opens, a string key) and icon glyph. */
        val MENU_LABELS = mapOf(
            HomeMenuType.ADDRESS to ("a001_title" to R.string.ICON_app_address),
            HomeMenuType.CHAT to ("m011_title" to R.string.ICON_app_talk),
            HomeMenuType.ITEM to ("i001_title" to R.string.ICON_app_item),
            HomeMenuType.PURCHASE to ("p001_title" to R.string.ICON_app_market),
            HomeMenuType.EXHIBIT to ("e001_title" to R.string.ICON_app_market_listing),
            HomeMenuType.VENTURE to ("v001_title" to R.string.ICON_app_venture),
            HomeMenuType.FELLOWSHIP to ("c012_title" to R.string.ICON_app_fellow_detail),
            HomeMenuType.SCHEDULE to ("s001_title" to R.string.ICON_app_schedule_single)
        )

        /** The first page of a new character: the menu buttons of the app's own screens. */
        val DEFAULT_MENU = MENU_LABELS.keys.toList()
    }
}
