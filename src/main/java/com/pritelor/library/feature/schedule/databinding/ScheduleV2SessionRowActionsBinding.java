/*
 * Holds the session row's action bar and its divider, found once by id under a LinearLayout root.
 */
package com.pritelor.library.feature.schedule.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import app.R;
import com.pritelor.actions.integration.view.ActionViewRow;

/** The views of layout schedule_v2_session_row_actions, as the build's view binding would generate them. */
public final class ScheduleV2SessionRowActionsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ActionViewRow avrActionContainer;
    public final View dividerActionContainer;

    private ScheduleV2SessionRowActionsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.avrActionContainer = rootView.findViewById(R.id.avr_action_container);
        this.dividerActionContainer = rootView.findViewById(R.id.divider_action_container);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The given view is cast to LinearLayout, so a root of another type throws ClassCastException.
     * An id missing from that layout leaves its field null, since findViewById returns null.
     */
    public static ScheduleV2SessionRowActionsBinding bind(View rootView) {
        return new ScheduleV2SessionRowActionsBinding((LinearLayout) rootView);
    }
}
