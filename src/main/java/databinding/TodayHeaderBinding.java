/*
 * Binds the header image, title, subtitle and carousel views of one inflated today_header layout.
 * Each view is looked up once in the constructor, which runs only from inflate(), and the root
 * stays reachable through getRoot().
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.R;

/** The views of layout today_header (the Today header: greeting and carousel), as the build's view binding would generate them. */
public final class TodayHeaderBinding implements ViewBinding {
    private final View rootView;
    public final ImageView todayHeaderImage;
    public final TextView todayHeaderTitle;
    public final TextView todayHeaderSubtitle;
    public final RecyclerView todayCarousel;

    private TodayHeaderBinding(View rootView) {
        this.rootView = rootView;
        this.todayHeaderImage = rootView.findViewById(R.id.today_header_image);
        this.todayHeaderTitle = rootView.findViewById(R.id.today_header_title);
        this.todayHeaderSubtitle = rootView.findViewById(R.id.today_header_subtitle);
        // The carousel is a RecyclerView nested in the header, so it needs its own adapter and
        // layout manager, separate from the Today list's.
        this.todayCarousel = rootView.findViewById(R.id.today_carousel);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static TodayHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added by hand, so parent can be null only when
        // attachToParent is false.
        View root = inflater.inflate(R.layout.today_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TodayHeaderBinding(root);
    }
}
