package http

import com.pritelor.core.model.AppInfoProvider

/**
 * The app, device and event facts that requests to the app's servers carry as headers.
 */
class AppInfoHeaderProvider(private val appInfoProvider: AppInfoProvider) {

    /** Header name to value; facts that are not known yet are left out. */
    fun headers(): Map<String, String> {
        val info = appInfoProvider.createAppInfo()
        return linkedMapOf(
            "X-App-Code" to info.appCode,
            "X-Event-Code" to info.eventCode,
            "X-Device-Id" to info.deviceId,
            "X-App-Version" to info.productVersion,
            "X-App-Build" to info.buildNumber,
            "X-Environment" to info.environment,
            "X-Platform" to "android",
            "X-OS-Version" to info.osVersion,
        ).filterValues { !it.isNullOrEmpty() }.mapValues { it.value!! }
    }
}
