package app.injection

import app.common.image.ImageLoader
import dagger.Subcomponent

@Subcomponent
interface FragmentComponent {
    fun imageLoader(): ImageLoader
}
