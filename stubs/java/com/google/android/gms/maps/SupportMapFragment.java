package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.MapSurface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps), which draws its
 * maps through Google Play services, a device service that this host (Robolectric on the JVM)
 * does not have: with the real SDK the map never gets ready. Only the members that the app calls
 * are here. This fragment shows a plain map view (MapSurface: plain background, tile layers,
 * markers) and hands its GoogleMap to getMapAsync at once once its view exists (else as soon as
 * it does).
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(new MapSurface(requireContext()));
        }
        View view = map.surface;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            waiting.add(callback);
        }
    }
}
