package permissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.selbero.azimov.Controller

/** A set of runtime permissions the app needs together. */
open class PermissionRequest(vararg val permissions: String) {
    /** Whether every permission is granted. */
    open fun isGranted(): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(Controller.getContext(), it) == PackageManager.PERMISSION_GRANTED
    }
}
