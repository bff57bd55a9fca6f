/*
 * Provides the recent search interactor to the activity component. It creates the interactor and
 * assigns each collaborator as a property rather than through a constructor. Most collaborators
 * come from the graph, but the settings store is read from the static Virtuagym.prefs on each
 * provision. The method has no scope, so every request gets a new instance.
 */
package app.explore.search

import app.client.common.support.UserDetails
import app.data.db.recentsearch.RecentSearchDataMapper
import app.data.db.recentsearch.RecentSearchRepository
import app.data.model.recentsearch.RecentSearchMapper
import dagger.Module
import dagger.Provides
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.library.ui.resource.ResourceRetriever
import velrato.android.virtuagym.Virtuagym

/**
 * Hands the recent search interactor what it works with.
 */
@Module
object RecentSearchModule {
    @Provides
    fun recentSearchInteractor(
        repository: RecentSearchRepository,
        dataMapper: RecentSearchDataMapper,
        mapper: RecentSearchMapper,
        userDetails: UserDetails,
        clubFeatures: ClubFeatures,
        resourceRetriever: ResourceRetriever
    ) = RecentSearchInteractor().also {
        it.repository = repository
        it.dataMapper = dataMapper
        it.mapper = mapper
        it.userDetails = userDetails
        it.clubFeatures = clubFeatures
        it.settingsStore = Virtuagym.prefs
        it.resourceRetriever = resourceRetriever
    }
}
