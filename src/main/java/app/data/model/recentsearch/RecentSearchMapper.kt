package app.data.model.recentsearch

import app.client.common.support.UserDetails
import javax.inject.Inject

/**
 * Makes recent searches of the signed-in user.
 */
class RecentSearchMapper @Inject constructor(val userDetails: UserDetails)
