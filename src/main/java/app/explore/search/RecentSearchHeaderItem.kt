package app.explore.search

import app.client.common.ui.adapter.ListItem

/**
 * The header above a group of rows of the explore search: the recent searches, or one category of results.
 */
class RecentSearchHeaderItem(val title: String, val subtitle: String?, val isSearchResult: Boolean, val headerType: HeaderType) : ListItem {

    enum class HeaderType { RECENT, CLASS, ACTIVITY, WORKOUT, CHALLENGE }

    /**
     * The id is the header type's ordinal. Reordering HeaderType changes ids, and two headers of
     * one type share an id.
     */
    override fun getId() = headerType.ordinal.toLong()

    /**
     * Must equal the adapter's header delegate key.
     */
    override fun getViewType() = 0
}
