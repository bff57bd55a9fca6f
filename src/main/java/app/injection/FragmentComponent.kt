package app.injection

import dagger.Subcomponent

@Subcomponent
interface FragmentComponent
