/*
 * Exposes the title and date views of one inflated today_list_section header as fields, found once
 * when inflate() creates the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import app.R;

/** The views of layout today_list_section (a section header of the Today list), as the build's view binding would generate them. */
public final class TodayListSectionBinding implements ViewBinding {
    private final View rootView;
    public final TextView sectionTitle;
    public final TextView sectionDate;

    private TodayListSectionBinding(View rootView) {
        this.rootView = rootView;
        this.sectionTitle = rootView.findViewById(R.id.section_title);
        // An id that the layout lacks leaves its field null, since findViewById returns null.
        this.sectionDate = rootView.findViewById(R.id.section_date);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static TodayListSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is added to parent by hand after an unattached inflate, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.today_list_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TodayListSectionBinding(root);
    }
}
