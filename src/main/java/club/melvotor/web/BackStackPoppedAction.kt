package club.melvotor.web

import rx.functions.Action1

/** When the back stack is popped back to the web schedule, it takes the toolbar again and counts the view. */
class BackStackPoppedAction(private val fragment: ClubClassesFragment) : Action1<Unit> {
    override fun call(popped: Unit) {
        // Every bus instance reaches this, so pops while the page is hidden are ignored.
        if (fragment.isVisible) fragment.onLoadRequested()
    }
}
