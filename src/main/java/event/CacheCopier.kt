package event

import android.content.res.AssetManager
import com.selbero.azimov.Controller
import com.selbero.azimov.model.CacheManager
import com.selbero.azimov.model.CachePrefs
import data.EventRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.Logger
import java.io.File
import java.io.IOException

/**
 * Copies the files packaged under the app's `cache` assets into the app's cache folder, so the
 * events they belong to open without a download.
 */
object CacheCopier {

    /** Set once the packaged files are in place. */
    const val PREF_CACHED_FILES_COPIED = "com.selbero.azimov.model.Model.PREF_CACHED_FILES_COPIED"

    private const val ASSET_FOLDER = "cache"

    /**
     * Copies in the background of [scope]; the files belong to the events of [repository].
     */
    @JvmStatic
    fun copy(repository: EventRepository, scope: CoroutineScope): Job = scope.launch(Dispatchers.IO) {
        try {
            val assets = Controller.getContext().assets
            copyFolder(assets, ASSET_FOLDER, CacheManager.getInstance().directory)
            CachePrefs.getInstance().putBoolean(PREF_CACHED_FILES_COPIED, true)
        } catch (e: IOException) {
            Logger.w("CacheCopier", "Could not copy the packaged cache files", e)
        }
    }

    private fun copyFolder(assets: AssetManager, path: String, target: File) {
        val names = assets.list(path) ?: return
        for (name in names) {
            val assetPath = "$path/$name"
            val children = assets.list(assetPath)
            if (children != null && children.isNotEmpty()) {
                copyFolder(assets, assetPath, File(target, name).apply { mkdirs() })
            } else {
                assets.open(assetPath).use { input ->
                    File(target, name).outputStream().use { output -> input.copyTo(output) }
                }
            }
        }
    }
}
