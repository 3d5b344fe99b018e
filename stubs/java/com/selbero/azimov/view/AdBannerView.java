// Stands for the ad service's rotating banner view (an outside service). This stand-in shows no
// ads: it stays hidden, and its listener is never told of a shown banner.
package com.selbero.azimov.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.model.AdItem;

import java.util.ArrayList;

public class AdBannerView extends View {

    public interface AdBannerListener {
        void onBannerShown(View bannerView);
    }

    public AdBannerView(Fragment fragment, ArrayList<AdItem> ads, int rotationMillis, AdBannerListener listener) {
        super(fragment.requireContext());
        super.setVisibility(GONE);
    }

    /** Stays hidden: there is no banner to show. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(GONE);
    }

    public void resume() {
    }

    public void startRotation() {
    }

    public void stopRotation() {
    }
}
