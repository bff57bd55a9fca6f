package contract.schedule

/** What the schedule screen asks of the page that shows the club's web schedule. */
interface ScheduleWebContract {
    fun onPageChanged(position: Int)

    fun onPageScrolled(position: Int)

    /** The schedule is about to be shown: the page is to be (re)loaded. */
    fun onLoadRequested()

    /** The requested load was made. */
    fun onReloadHandled()

    fun reloadPage()

    /** The address of the club's classes page, or an empty one when the club has none. */
    fun buildClassesUrl(): String
}
