/*
 * Keeps the header, body and button views of one inflated item_generic_card layout, each looked up
 * once when the binding is built through inflate(), so a card's views are reached as plain fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import app.R;
import com.google.android.material.button.MaterialButton;

/** The views of layout item_generic_card (a text card of the Today carousel), as the build's view binding would generate them. */
public final class ItemGenericCardBinding implements ViewBinding {
    private final View rootView;
    public final TextView header;
    public final TextView body;
    public final MaterialButton button;

    private ItemGenericCardBinding(View rootView) {
        this.rootView = rootView;
        this.header = rootView.findViewById(R.id.header);
        this.body = rootView.findViewById(R.id.body);
        // The button is a MaterialButton, so the layout's view with this id must be one; otherwise
        // the assignment fails with a ClassCastException.
        this.button = rootView.findViewById(R.id.button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemGenericCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Because the root is inflated unattached and added afterwards, a null parent works only
        // with attachToParent false.
        View root = inflater.inflate(R.layout.item_generic_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemGenericCardBinding(root);
    }
}
