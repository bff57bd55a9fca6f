package app.filteroptions.sheet

/**
 * One option of the filter options sheet; `selected` is edited in place while the sheet is open.
 */
data class FilterOptionItem(
    @JvmField val id: Long,
    @JvmField val title: CharSequence,
    @JvmField var selected: Boolean = false,
    @JvmField val image: String? = null,
    @JvmField val imagePlaceholder: Int? = null
)
