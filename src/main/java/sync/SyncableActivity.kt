package sync

/** Something that can sync its data with the server on request. */
interface SyncableActivity {
    fun sync()
}
