package common

import android.content.pm.ApplicationInfo
import com.selbero.azimov.Controller

/** Facts of the app's build. */
object BuildFlags {
    /** True for a debuggable build (the manifest's android:debuggable). */
    @JvmStatic
    fun isDebug(): Boolean =
        (Controller.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
