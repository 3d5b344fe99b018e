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

    /** How many of the asked permissions are granted. */
    public enum Result { ALL_GRANTED, PARTIAL_GRANTED, DENIED }

    /** Whether the given permissions are all, some or none granted. */
    public Result checkPermissions(String... permissions) {
        return result(new PermissionRequest(permissions).isGranted(), permissions.length > 1 && anyGranted(permissions));
    }

    /** The same, for the results of a request (in the order this helper asked for its permissions). */
    public Result checkGrantResults(int[] grantResults, String... permissions) {
        boolean all = true;
        boolean any = false;
        String[] asked = getPermissions();
        for (int i = 0; i < asked.length && grantResults != null && i < grantResults.length; i++) {
            for (String permission : permissions) {
                if (permission.equals(asked[i])) {
                    boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    all &= granted;
                    any |= granted;
                }
            }
        }
        return result(all && any, any);
    }

    private static Result result(boolean all, boolean any) {
        return all ? Result.ALL_GRANTED : any ? Result.PARTIAL_GRANTED : Result.DENIED;
    }

    private static boolean anyGranted(String... permissions) {
        for (String permission : permissions) {
            if (new PermissionRequest(permission).isGranted()) return true;
        }
        return false;
    }

    /** {@link #request} under the name the location screen uses. */
    public void requestWithRationale(int rationaleRes, Fragment fragment, int requestCode) {
        request(rationaleRes, fragment, requestCode);
    }

    /** {@link #onDenied} under the name the location screen uses. */
    public void handleDenied(int[] grantResults, Activity activity) {
        onDenied(grantResults, activity);
    }
}
