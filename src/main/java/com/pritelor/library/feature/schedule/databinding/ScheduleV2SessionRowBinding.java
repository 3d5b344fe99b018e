/*
 * Inflates the session row and wraps its two included sections in their own bindings, so callers
 * reach the details and actions through one object.
 */
package com.pritelor.library.feature.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import app.R;

/** The views of layout schedule_v2_session_row, as the build's view binding would generate them. */
public final class ScheduleV2SessionRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout llScheduleSectionRowContainer;
    public final ScheduleV2SessionRowDetailsBinding rowDetails;
    public final ScheduleV2SessionRowActionsBinding rowActions;

    private ScheduleV2SessionRowBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The layout's outer LinearLayout is itself the row container, so both fields hold the
        // same view.
        this.llScheduleSectionRowContainer = rootView;
        this.rowDetails = ScheduleV2SessionRowDetailsBinding.bind(rootView.findViewById(R.id.row_details));
        this.rowActions = ScheduleV2SessionRowActionsBinding.bind(rootView.findViewById(R.id.row_actions));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ScheduleV2SessionRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still uses parent for layout params. The view is added
        // afterwards only when asked, and a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.schedule_v2_session_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ScheduleV2SessionRowBinding((LinearLayout) root);
    }
}
