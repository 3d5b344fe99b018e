/*
 * Wraps one inflated item_temporal_carousel_card layout and exposes its title, body and actions
 * views as fields, resolved once in the private constructor. Callers obtain it only through
 * inflate() and reach the root through getRoot().
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import app.R;
import com.pritelor.actions.integration.view.ActionViewRow;

/** The views of layout item_temporal_carousel_card (a meeting card of the Today carousel), as the build's view binding would generate them. */
public final class ItemTemporalCarouselCardBinding implements ViewBinding {
    private final View rootView;
    public final TextView title;
    public final TextView body;
    public final ActionViewRow actions;

    private ItemTemporalCarouselCardBinding(View rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.title);
        this.body = rootView.findViewById(R.id.body);
        // The actions field is an ActionViewRow, so the layout must declare that view type under
        // this id.
        this.actions = rootView.findViewById(R.id.actions);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemTemporalCarouselCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added to parent only on request, so parent can be
        // null when attachToParent is false.
        View root = inflater.inflate(R.layout.item_temporal_carousel_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemTemporalCarouselCardBinding(root);
    }
}
