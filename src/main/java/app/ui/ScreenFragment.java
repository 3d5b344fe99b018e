/*
 * Fragment base that asks the account manager to refresh the user each time an instance is
 * created.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.api.AccountManager;

public class ScreenFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager.getInstance().refreshUser();
    }

}
