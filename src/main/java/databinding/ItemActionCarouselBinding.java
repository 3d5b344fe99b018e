/*
 * Holds the time, body and actions views of one inflated item_action_carousel layout, each found
 * once in the constructor so that callers don't repeat findViewById. inflate() is the only way to
 * create one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import app.R;
import com.pritelor.actions.integration.view.ActionViewRow;

/** The views of layout item_action_carousel (a session card of the Today carousel), as the build's view binding would generate them. */
public final class ItemActionCarouselBinding implements ViewBinding {
    private final View rootView;
    public final TextView time;
    public final TextView body;
    public final ActionViewRow actions;

    private ItemActionCarouselBinding(View rootView) {
        this.rootView = rootView;
        // If the layout lacks an id, findViewById returns null and the field stays null.
        this.time = rootView.findViewById(R.id.time);
        this.body = rootView.findViewById(R.id.body);
        this.actions = rootView.findViewById(R.id.actions);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemActionCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and then adds the root by hand, so parent may be null only
        // when attachToParent is false.
        View root = inflater.inflate(R.layout.item_action_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemActionCarouselBinding(root);
    }
}
