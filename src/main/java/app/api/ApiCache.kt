package app.api

import app.components.Clearable
import com.selbero.azimov.Controller
import java.io.File

/** The HTTP cache of the API clients (`<cache>/http_cache/`); clearing it drops every cached reply. */
open class ApiCache : Clearable {
    open val directory: File get() = File(Controller.getContext().cacheDir, "http_cache")

    override fun clear() {
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }
}
