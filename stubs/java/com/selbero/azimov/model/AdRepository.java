// Stands for the ad service's ad source (an outside service). This stand-in shows no ads: every
// request returns an empty list.
package com.selbero.azimov.model;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class AdRepository {

    private AdRepository() {
    }

    /** The banner ads for the screen; none. */
    public static ArrayList<AdItem> getBanners(Context context, Fragment screen) {
        return new ArrayList<>();
    }

    /** The ads for one source (an event serial, or a list's source type such as "favorites"); none. */
    public static List<AdItem> getAds(Context context, String source) {
        return new ArrayList<>();
    }
}
