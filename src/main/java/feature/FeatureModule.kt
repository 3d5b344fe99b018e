package feature

/** A feature reached at a path of the app; [prepare] readies it before its screen opens. */
interface FeatureModule {
    val path: String

    fun prepare()
}
