package app.explore.search

import app.explore.search.RecentSearchHeaderItem.HeaderType
import app.client.common.ui.adapter.ListItem
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * An item in the list of recent searches.
 */
data class RecentSearchItem(
        /**
         * The header type of this item
         */
        val headerType: HeaderType,

        /**
         * The type of this item - describes whether this item is a class, workout etc.
         */
        val itemType: ItemType,

        /**
         * The database ID of the stored recent search. May be null.
         */
        val recentId: Long? = null,

        /**
         * The primary ID of this item - e.g. class_id, activity_id. May be null.
         *
         * Both ID types are used to decide whether a new item should be added or an existing one should be bumped up.
         */
        val primaryId: Long? = null,

        /**
         * The secondary ID of this item. May be null
         *
         * see primaryId for details...
         */
        val secondaryId: Long? = null,

        /**
         * The image of this item
         */
        val imageId: String,

        /**
         * The title of this item
         */
        val title: String,

        /**
         * The label of this item
         */
        val label: String,

        /**
         * The subtitle of this item
         */
        val subtitle: String,

        /**
         * Whether this item requires a subscription
         */
        val requiresSubscription: Boolean = false
) : ListItem {

    /**
     * The type of an item.
     */
    enum class ItemType(val technicalValue: String, val nameResId: Int) {
        /**
         * The technical value identifies the type of a stored recent search, so changing it would
         * stop existing entries from matching their type.
         */
        CLASS(technicalValue = "class", nameResId = R.string.class_single),
        ACTIVITY(technicalValue = "activity", nameResId = R.string.activity_single),
        WORKOUT(technicalValue = "workout", nameResId = R.string.workout),
        CHALLENGE(technicalValue = "challenge", nameResId = R.string.challenge);

        /**
         * Empty companion object, kept as a receiver for extension functions declared on the type.
         */
        companion object
    }

    /**
     * Every recent search item reports the same ID, so the list cannot tell items apart by ID.
     */
    override fun getId() = 0L

    /**
     * All recent search items share view type 1, distinct from the header items shown in the same
     * list.
     */
    override fun getViewType() = 1
}
