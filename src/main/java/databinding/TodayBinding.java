/*
 * Binds the today layout's root and its RecyclerView, which is found once when inflate() builds
 * the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.R;

/** The views of layout today (the Today screen), as the build's view binding would generate them. */
public final class TodayBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView list;

    private TodayBinding(View rootView) {
        this.rootView = rootView;
        this.list = rootView.findViewById(R.id.list);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static TodayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view afterwards, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.today, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TodayBinding(root);
    }
}
