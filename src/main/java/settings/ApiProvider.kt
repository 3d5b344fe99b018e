package settings

import api.ApiConfig
import android.net.Uri
import app.components.ComponentLifecycle
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import okhttp3.OkHttpClient
import remote.SessionStatusService

/** The event server's services for the current event. */
open class ApiProvider(private val product: ServiceLocator) : ComponentLifecycle {

    private val client by lazy { OkHttpClient() }

    /** The session status service of the current event; null while no event is open. */
    open fun getSessionStatusService(): SessionStatusService? {
        val eventCode = product.get(AppInfoProvider::class.java).createAppInfo().eventCode
        if (eventCode.isNullOrEmpty()) return null
        return SessionStatusService(client, ApiConfig.getBaseUrl() + "/events/" + Uri.encode(eventCode) + "/session-statuses")
    }
}
