package common

import android.content.pm.PackageManager
import android.os.Build
import app.R
import com.selbero.azimov.Controller

/**
 * Build facts of the running app: build number, application version and server environment.
 */
object UiThread {

    private fun packageInfo() = Controller.getContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0)
    }

    /** The version name, e.g. "1.0". */
    @JvmStatic
    fun getBuildNumber(): String? = try {
        packageInfo().versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    @JvmStatic
    fun getApplicationVersion(): Int = try {
        val info = packageInfo()
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }

    /** The server environment the app talks to (string resource `environment`). */
    @JvmStatic
    fun getEnvironment(): String = Controller.getContext().getString(R.string.environment)
}
