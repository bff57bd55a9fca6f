package app.injection

import app.common.image.ImageLoader
import app.addclient.basicinfo.AddClientBasicInfoFragment
import dagger.Subcomponent

@Subcomponent
interface FragmentComponent {
    fun imageLoader(): ImageLoader

    fun inject(fragment: AddClientBasicInfoFragment)
}
