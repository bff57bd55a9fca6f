package app.injection

import app.addclient.basicinfo.AddClientBasicInfoFragment
import app.common.image.ImageLoader
import app.progress.bodycomposition.view.BodyCompositionFragment
import dagger.Subcomponent

@Subcomponent
interface FragmentComponent {
    fun imageLoader(): ImageLoader

    fun inject(fragment: AddClientBasicInfoFragment)

    fun inject(fragment: BodyCompositionFragment)
}
