/*
 * Scan dialog that hosts a scanner content fragment and stores the first non-empty scan code in
 * SyncPreferences under "pref_scanner_code", then dismisses itself. onViewCreated clears any
 * earlier code and inserts the content fragment with this fragment as its result listener.
 * onResume dismisses the dialog at once when the account is already signed in.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.AccountManager;
import app.api.SyncPreferences;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.pritelor.core.model.ServiceLocator;

import scanner.DiscoverIntent;
import scanner.ScanResultListener;

import util.Logger;

public class ScannerFragment extends DialogFragment implements ScanResultListener {
    /**
     * Becomes false once a code has been stored; onResume sets it back to true.
     */
    private boolean scanHandled;
    private Fragment contentFragment;

    public ScannerFragment() {
        this.scanHandled = true;
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_scanner, container, false);
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Permission results are forwarded to the hosted scanner fragment.
        this.contentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isSignedIn()) {
            this.dismiss();
        }
        else {
            this.scanHandled = true;
        }
    }

    public void onScanResult(final DiscoverIntent result) {
        final String code = result.getCode();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // After one code is stored, later results are dropped until onResume resets the flag or
        // the key is removed.
        if (!this.scanHandled && SyncPreferences.containsKey("pref_scanner_code")) {
            return;
        }
        Logger.log("AttendeeScanCode_F", "scan: " + code);
        this.scanHandled = false;
        SyncPreferences.putValue("pref_scanner_code", code);
        this.dismiss();
    }

    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The old code is removed first, so any value present later can only come from a scan in
        // this dialog.
        SyncPreferences.remove("pref_scanner_code");
        this.contentFragment = ServiceLocator.getInstance().scanner().newScannerFragment(this);
        final FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(ResourceIds.scanner_container, this.contentFragment);
        transaction.commit();
    }
}
