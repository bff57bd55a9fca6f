package velrato.android.virtuagym.presentation.list.workout

/**
 * One workout in a list: its title, a line under it and whether it needs a subscription.
 */
data class WorkoutListItem(
    val id: Long,
    val title: String,
    val subtitle: String,
    val isPremium: Boolean,
    val imageId: String?
)
