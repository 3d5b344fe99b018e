package app.sync

/**
 * Syncs items using the given [ActionsUseCase].
 */
interface SyncHandler {
    /**
     * This is a suspending call, so it must run inside a coroutine.
     */
    suspend fun sync(actionsUseCase: ActionsUseCase)
}
