/*
 * Resolves the five views of one inflated meeting_row layout into fields once, in the constructor
 * called by inflate(). Its ids come from app.meetings.R rather than from app.R, which the Today
 * bindings use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import app.meetings.R;

/** The views of layout meeting_row, as the build's view binding would generate them. */
public final class MeetingRowBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivLocation;
    public final TextView tvMeetingLabel;
    public final TextView tvMeetingLocation;
    public final TextView tvMeetingTime;
    public final TextView tvMeetingTitle;

    private MeetingRowBinding(View rootView) {
        this.rootView = rootView;
        // Any id missing from the layout leaves its field null, because findViewById returns null
        // for an absent id.
        this.ivLocation = rootView.findViewById(R.id.iv_location);
        this.tvMeetingLabel = rootView.findViewById(R.id.tv_meeting_label);
        this.tvMeetingLocation = rootView.findViewById(R.id.tv_meeting_location);
        this.tvMeetingTime = rootView.findViewById(R.id.tv_meeting_time);
        this.tvMeetingTitle = rootView.findViewById(R.id.tv_meeting_title);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MeetingRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching and is added to parent only when asked, so a null
        // parent is valid only with attachToParent false. Attaching this way keeps the returned
        // binding's root the row itself.
        View root = inflater.inflate(R.layout.meeting_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MeetingRowBinding(root);
    }
}
