package app.injection

import app.addclient.basicinfo.AddClientBasicInfoFragment
import app.common.image.ImageLoader
import dagger.Subcomponent
import workout.search.view.WorkoutSearchFragment

@Subcomponent
interface FragmentComponent {
    fun imageLoader(): ImageLoader

    fun inject(fragment: AddClientBasicInfoFragment)

    fun inject(fragment: WorkoutSearchFragment)
}
