/*
 * Holds the thumbnail, title, subtitle and time views of a session row's details section, found
 * once by id under a LinearLayout root.
 */
package com.pritelor.library.feature.schedule.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import app.R;

/** The views of layout schedule_v2_session_row_details, as the build's view binding would generate them. */
public final class ScheduleV2SessionRowDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivSessionThumbnail;
    public final TextView tvSessionSubtitle;
    public final TextView tvSessionTime;
    public final TextView tvSessionTitle;

    /**
     * Each field is looked up once here. findViewById returns null for an id this layout lacks, so
     * that field stays null.
     */
    private ScheduleV2SessionRowDetailsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.ivSessionThumbnail = rootView.findViewById(R.id.iv_session_thumbnail);
        this.tvSessionSubtitle = rootView.findViewById(R.id.tv_session_subtitle);
        this.tvSessionTime = rootView.findViewById(R.id.tv_session_time);
        this.tvSessionTitle = rootView.findViewById(R.id.tv_session_title);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Casts the view to LinearLayout, so bind throws ClassCastException when handed a root of
     * another type.
     */
    public static ScheduleV2SessionRowDetailsBinding bind(View rootView) {
        return new ScheduleV2SessionRowDetailsBinding((LinearLayout) rootView);
    }
}
