package alerts

/** Ids of alert notifications waiting to be shown; MainActivity drops them when it resumes. */
object AlertNotifications {
    val pending: MutableList<Int> = mutableListOf()
}
