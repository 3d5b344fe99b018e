package themeconfig

import android.content.Context

/**
 * The product's built-in service settings, the fallback when the event config names no service.
 */
open class ThemeConfig(private val context: Context) {

    /** Base URL of the product's own services (the discover service falls back to it). */
    open fun getServiceBaseUrl(): String = context.getString(app.R.string.theme_service_base_url)
}
