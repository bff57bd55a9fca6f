package app.injection

import app.progress.bodycomposition.view.BodyCompositionFragment
import dagger.Subcomponent

@Subcomponent
interface FragmentComponent {
    fun inject(fragment: BodyCompositionFragment)
}
