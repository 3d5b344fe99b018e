package api

import app.R
import com.selbero.azimov.Controller

/**
 * Where the app's API (the event server) lives. The URL is the string resource `api_base_url`.
 */
object ApiConfig {
    @JvmStatic
    fun getBaseUrl(): String = Controller.getContext().getString(R.string.api_base_url).trimEnd('/')
}
