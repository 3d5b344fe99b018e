package util;

import android.view.View;

import com.selbero.azimov.view.BottomBarView;

/** Finds a screen's bottom bar in its view; null without the view or the bar. */
public final class BottomBarFinder {

    private BottomBarFinder() {
    }

    public static BottomBarView find(View view, int id) {
        return view == null ? null : (BottomBarView) view.findViewById(id);
    }
}
