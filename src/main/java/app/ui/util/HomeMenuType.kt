package app.ui.util

/**
 * Kinds of home screen menu buttons and widgets. Names are stored as text in the home grid
 * table, so they must not change.
 */
enum class HomeMenuType {
    UNKNOWN,
    ADDRESS,
    CHAT,
    ITEM,
    PURCHASE,
    EXHIBIT,
    VENTURE,
    FELLOWSHIP,
    SCHEDULE,
    ALARM,
    CLOCK,
    LINK_LODESTONE,
    LINK_LOADESTONE,
    LINK_FORUM,
    LINK_MOG_STATION,
    LINK_COMMUNITY_FINDER,
    LINK_RANKING,
    LINK_PLAY_GUIDE,
    LINK_EORZEA_DB,
    LINK_ONLINE_STORE,
    LINK_OFFICIAL_PAGE,
    LINK_OFFICIAL_BLOG,
    LINK_SALE_INFORMATION,
    LINK_ADVERTISE,
    LINK_FOR_DEVELOPMENT,
    SPACER_ROW_1,
    SPACER_ROW_2,
    SPACER_ROW_3;

    companion object {
        /** View types of the home widget list: a type's ordinal is its view type. */
        @JvmField
        val VIEW_TYPES: List<HomeMenuType> = entries.toList()
    }
}
