package app.rationale;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selbero.azimov.Controller;

/**
 * One Android permission asked for as a step of a setting, with a short reason shown when the
 * system advises one; the answer comes back under the request code.
 */
public class PermissionStep {
    private final int requestCode;
    private final String permission;
    private final String message;

    public PermissionStep(int requestCode, String permission, String message) {
        this.requestCode = requestCode;
        this.permission = permission;
        this.message = message;
    }

    public boolean isGranted() {
        return ContextCompat.checkSelfPermission(Controller.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when granted; else asks for it (with the reason when advised) and answers false. */
    public boolean isEnabled(Fragment fragment) {
        if (isGranted()) {
            return true;
        }
        if (fragment.shouldShowRequestPermissionRationale(permission)) {
            Toast.makeText(Controller.getContext(), message, Toast.LENGTH_LONG).show();
        }
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    /** Whether the request of this step was granted; null for another request code. */
    public Boolean onRequestResult(int code, int[] grantResults) {
        if (code != requestCode) {
            return null;
        }
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
