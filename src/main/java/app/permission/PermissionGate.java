package app.permission;

import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selbero.azimov.Controller;

/**
 * One Android permission behind an explanation: asking first explains why (title, message) when
 * the system advises it, and a refusal is explained too (denied title, message). The answer comes
 * back through the fragment's onRequestPermissionsResult under the request code.
 */
public class PermissionGate {
    private final int requestCode;
    private final String permission;
    private final String title;
    private final String message;
    private final String deniedTitle;
    private final String deniedMessage;

    public PermissionGate(int requestCode, String permission, String title, String message, String deniedTitle, String deniedMessage) {
        this.requestCode = requestCode;
        this.permission = permission;
        this.title = title;
        this.message = message;
        this.deniedTitle = deniedTitle;
        this.deniedMessage = deniedMessage;
    }

    public boolean isGranted() {
        return ContextCompat.checkSelfPermission(Controller.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when granted; else asks for it (explaining first when advised) and answers false. */
    public boolean isEnabled(Fragment fragment) {
        if (isGranted()) {
            return true;
        }
        if (fragment.shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(fragment.requireActivity()).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, (d, w) -> fragment.requestPermissions(new String[]{permission}, requestCode))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        }
        return false;
    }

    /** Whether the request of this gate was granted; null for another request code. */
    public Boolean onRequestResult(Fragment fragment, int code, int[] grantResults) {
        if (code != requestCode) {
            return null;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted && fragment.getActivity() != null) {
            new AlertDialog.Builder(fragment.getActivity()).setTitle(deniedTitle).setMessage(deniedMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        return granted;
    }
}
