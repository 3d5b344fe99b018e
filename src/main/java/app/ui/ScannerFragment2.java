/*
 * Hosts a scanner child fragment from the service locator, and when a code arrives, stores it
 * under "pref_scanner_code" and leaves the screen with a back press. The stored code is removed
 * when the view is created, so a code left from an earlier visit is not read. A repeated scan of
 * the same code within the configured delay is ignored.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.SyncPreferences;
import app.config.AppConfig;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.pritelor.core.model.ServiceLocator;

import java.util.Date;

import scanner.DiscoverIntent;
import scanner.ScanResultListener;

public class ScannerFragment2 extends BaseViewFragment implements ScanResultListener {


    /**
     * Last accepted code and its time, used only by the repeat check.
     */
    private String scannedCode = null;
    private Date scanTime = null;


    private void finishScan() {

        ComponentActivity activity = getActivity();

        if (activity != null) {
            activity.onBackPressed();
        }
    }


    private void handleScannedCode(String scannedCode) {

        // The same code scanned again within the repeat delay is ignored.
        if (scannedCode != null && scanTime != null && TextUtils.equals(this.scannedCode, scannedCode)) {

            // Example: with a 2000 ms delay, the same code 1500 ms later is ignored and 2500 ms
            // later is accepted. A different code is always accepted.
            long diff = new Date().getTime() - scanTime.getTime();

            if (diff <= AppConfig.getBarcodeScannerRepeatDelayMilliseconds()) {
                return;
            }
        }

        this.scannedCode = scannedCode;
        scanTime = new Date();

        SyncPreferences.putValue("pref_scanner_code", scannedCode);

        finishScan();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.scannerScreen, container, false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] params, int[] result) {

        // Permission results go straight to the scanner child, without calling super.
        Fragment fragment = getChildFragmentManager().findFragmentById(ResourceIds.scannerContainer);

        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, params, result);
        }
    }


    @Override
    public void onScanResult(DiscoverIntent scanResult) {
        handleScannedCode(scanResult.getCode());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        SyncPreferences.remove("pref_scanner_code");

        String title = getAction().getTitle();
        TextView header = view.findViewById(ResourceIds.scannerTitle);
        header.setText(title);

        // The child gets this fragment as its ScanResultListener, so its results arrive in
        // onScanResult.
        Fragment scannerFragment = ServiceLocator.getInstance().scanner().newScannerFragment(this);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        fragmentTransaction.replace(ResourceIds.scannerContainer, scannerFragment);

        fragmentTransaction.commit();
    }
}
