package scanner;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the barcode scanner behind the app's scan screens: the real one reads codes from
 * the camera, a device that is not rebuilt here. Its scanner fragment shows a plain dark view in
 * place of the camera picture and, each time it shows, reads the code held up to the camera: the
 * one its caller set with holdUp (a test, the start command's `scan` option), which it hands to its
 * listener (else to its parent fragment, when that listens). With none held up it reads nothing.
 */
public class Scanner {

    private static volatile String codeInView;

    /** Holds a code up to the camera (null takes it away). */
    public static void holdUp(String code) {
        codeInView = code;
    }

    public Fragment newScannerFragment(ScanResultListener listener) {
        CameraFragment fragment = new CameraFragment();
        fragment.listener = listener;
        return fragment;
    }

    public static class CameraFragment extends Fragment {

        private ScanResultListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(requireContext());
            view.setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setText("Camera");
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            String code = codeInView;
            ScanResultListener target = listener != null ? listener
                    : getParentFragment() instanceof ScanResultListener ? (ScanResultListener) getParentFragment() : null;
            if (code != null && target != null) {
                requireView().post(() -> target.onScanResult(new DiscoverIntent(code)));
            }
        }
    }
}
