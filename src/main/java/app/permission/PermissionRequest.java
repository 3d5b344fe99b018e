package app.permission;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

/**
 * Runtime permissions that a screen asks for together, with the reason it gives.
 */
public class PermissionRequest extends permissions.PermissionRequest {

    /** Where the user stands with the permissions. */
    public enum Status {
        GRANTED,
        DENIED
    }

    public PermissionRequest(String... names) {
        super(names);
    }

    /**
     * @return GRANTED when each of the given permissions is granted, else DENIED
     */
    public Status getStatus(String... names) {
        return new permissions.PermissionRequest(names).isGranted() ? Status.GRANTED : Status.DENIED;
    }

    /**
     * @return true when the answer to a request granted every permission
     */
    public boolean wasGranted(int[] grantResults) {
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

    /**
     * Tells the reason, then asks; the answer comes to the fragment's onRequestPermissionsResult
     * under the request code.
     */
    public void request(int rationaleRes, Fragment fragment, int requestCode) {
        new AlertDialog.Builder(fragment.requireActivity())
                .setMessage(rationaleRes)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> fragment.requestPermissions(getPermissions(), requestCode))
                .show();
    }

    /**
     * Asks for the permissions (telling the reason first when the system advises it) and gives
     * whether they are granted now.
     */
    public Observable<Boolean> observeRequest(FragmentActivity activity, String rationale) {
        return Observable.fromCallable(() -> {
            if (!isGranted()) {
                ActivityCompat.requestPermissions(activity, getPermissions(), 0);
            }
            return isGranted();
        });
    }
}
