package app.injection

import app.addclient.basicinfo.AddClientBasicInfoFragment
import dagger.Subcomponent

@Subcomponent
interface FragmentComponent {
    fun inject(fragment: AddClientBasicInfoFragment)
}
