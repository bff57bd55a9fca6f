package app.navigation

import rx.Subscription
import rx.functions.Action1
import rx.subjects.PublishSubject

/** Tells screens that the back stack was popped; every instance is the same bus. */
class BackStackHandlerBus {
    /**
     * Only pops posted after subscribing reach the action; a PublishSubject replays nothing.
     */
    fun subscribeToBackStackPopped(action: Action1<Unit>): Subscription = backStackPopped.subscribe(action)

    fun backStackPopped() = backStackPopped.onNext(Unit)

    private companion object {
        val backStackPopped: PublishSubject<Unit> = PublishSubject.create()
    }
}
