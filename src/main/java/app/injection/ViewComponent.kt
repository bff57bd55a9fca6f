/*
 * Dagger subcomponent for one view, built with a ContextHolder module; it supplies the image
 * loader and primary color.
 */
package app.injection

import app.client.common.support.color.PrimaryColor
import app.common.image.ImageLoader
import app.common.injection.module.ContextHolder
import dagger.Subcomponent

@Subcomponent(modules = [ContextHolder::class])
interface ViewComponent {
    fun imageLoader(): ImageLoader

    fun primaryColor(): PrimaryColor
}
