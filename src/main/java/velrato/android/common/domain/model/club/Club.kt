package velrato.android.common.domain.model.club

/** A club, with the address of its web site. */
data class Club(val id: Long, val siteUrl: String)
