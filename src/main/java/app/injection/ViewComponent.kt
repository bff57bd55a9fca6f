package app.injection

import app.common.injection.module.ContextHolder
import dagger.Subcomponent

@Subcomponent(modules = [ContextHolder::class])
interface ViewComponent
