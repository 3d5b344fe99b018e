package app.sync

/**
 * Syncs items for the attendee state given as [actionsUseCase].
 */
interface SyncHandler {
    /**
     * This is a suspending call, so it must run inside a coroutine.
     */
    suspend fun sync(actionsUseCase: AttendeeRecommendationState)
}
