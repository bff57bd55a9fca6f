/*
 * Dagger subcomponent obtained from an activity component. It injects three fragments and hands
 * out the image loader and the analytics interactor.
 */
package app.injection

import app.addclient.basicinfo.AddClientBasicInfoFragment
import app.common.image.ImageLoader
import app.progress.bodycomposition.view.BodyCompositionFragment
import common.data.analytics.AnalyticsInteractor
import dagger.Subcomponent
import workout.search.view.WorkoutSearchFragment

@Subcomponent
interface FragmentComponent {
    fun imageLoader(): ImageLoader

    fun getAnalyticsInteractor(): AnalyticsInteractor

    fun inject(fragment: AddClientBasicInfoFragment)

    fun inject(fragment: BodyCompositionFragment)

    fun inject(fragment: WorkoutSearchFragment)
}
