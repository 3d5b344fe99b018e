package db

/** The per-user database under the name the Loader uses; see storage.DatabaseProvider. */
object DatabaseProvider {
    @JvmStatic
    fun init() = storage.DatabaseProvider.init()

    @JvmStatic
    fun getInstance(): storage.DatabaseProvider = storage.DatabaseProvider.getInstance()
}
