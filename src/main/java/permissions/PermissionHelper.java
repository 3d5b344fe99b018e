package permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * Runtime permissions a screen asks for together: check, ask (explaining why first when the system
 * says so) and the answer.
 */
public class PermissionHelper extends PermissionRequest {

    public PermissionHelper(String... permissions) {
        super(permissions);
    }

    public boolean hasPermissions() {
        return isGranted();
    }

    /** Asks through the fragment; the answer arrives in its onRequestPermissionsResult with requestCode. */
    @SuppressWarnings("deprecation")
    public void request(int rationaleRes, Fragment fragment, int requestCode) {
        boolean explain = false;
        for (String permission : getPermissions()) {
            explain |= fragment.shouldShowRequestPermissionRationale(permission);
        }
        if (explain) {
            new AlertDialog.Builder(fragment.requireContext())
                    .setMessage(rationaleRes)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> fragment.requestPermissions(getPermissions(), requestCode))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            fragment.requestPermissions(getPermissions(), requestCode);
        }
    }

    /** True when every result is a grant (and there is at least one). */
    public boolean areGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Tells the user the feature stays off without the permission. */
    public void onDenied(int[] grantResults, Activity activity) {
        if (activity != null && grantResults != null && grantResults.length > 0) {
            Toast.makeText(activity, activity.getString(app.R.string.map_permission_denied), Toast.LENGTH_SHORT).show();
        }
    }
}
