/*
 * Builds the Dagger components. There is one application component made from the application. Each
 * activity, view or fragment gets a fresh activity component obtained from the application's
 * component. Views and fragments reach their subcomponent through their host activity, so every
 * call creates a new activity component rather than reusing one.
 */
package app.injection

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.common.injection.module.AppModule
import app.common.injection.module.ContextHolder
import app.common.injection.module.activity.ActivityHolder
import app.ui.extensions.ViewUtils
import velrato.android.virtuagym.Virtuagym

/**
 * Creates the components: the application's, and those of each activity, fragment and view.
 */
object ComponentInjector {
    @JvmStatic
    fun createApplicationComponent(application: Virtuagym): AppComponent =
        DaggerAppComponent.builder().appModule(AppModule(application)).build()

    @JvmStatic
    fun createActivityComponent(activity: FragmentActivity): ActivityComponent =
        (activity.application as Virtuagym).appComponent.activityComponent(ActivityHolder(activity))

    @JvmStatic
    fun createViewComponent(view: View): ViewComponent {
        val contextHolder = ContextHolder(view.context)
        // The view's context must resolve to a FragmentActivity, or this cast throws.
        val activity = ViewUtils.getActivity(contextHolder) as FragmentActivity
        return createActivityComponent(activity).viewComponent(contextHolder)
    }

    @JvmStatic
    fun getFragmentComponent(fragment: Fragment): FragmentComponent =
        createActivityComponent(fragment.requireActivity()).fragmentComponent()
}
