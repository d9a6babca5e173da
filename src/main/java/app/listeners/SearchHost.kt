package app.listeners

/** A screen with a search field and tabbed pages (the item list): takes the query and the page shown. */
interface SearchHost {
    /** Filters the shown items by [query]. */
    fun setQuery2(query: String)

    fun setSelectedTab(position: Int)

    /** Redraws the tabs after the selected page changed. */
    fun refreshTabState()
}
