/*
 * Exposes the title and subtitle views of one inflated today_list_item row as fields, found once
 * when inflate() builds the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import app.R;

/** The views of layout today_list_item (a text row of the Today list), as the build's view binding would generate them. */
public final class TodayListItemBinding implements ViewBinding {
    private final View rootView;
    public final TextView todayItemTitle;
    public final TextView todayItemSubtitle;

    private TodayListItemBinding(View rootView) {
        this.rootView = rootView;
        this.todayItemTitle = rootView.findViewById(R.id.today_item_title);
        // An id that the layout lacks leaves its field null, because findViewById returns null.
        this.todayItemSubtitle = rootView.findViewById(R.id.today_item_subtitle);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static TodayListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the view afterwards means a null parent works only with
        // attachToParent false.
        View root = inflater.inflate(R.layout.today_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TodayListItemBinding(root);
    }
}
