/*
 * Shows the apps that can take a shared text, one row each with the app's label and icon. Both are
 * loaded from the package manager each time a row is drawn. Each row's item is its ResolveInfo and
 * its id is its position.
 */
package app.adapters;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the apps that can share a text: each app's icon and label; the item is its ResolveInfo.
 */
public class ShareTargetAdapter extends BaseAdapter {

    /**
     * Held as given; the adapter never calls notifyDataSetChanged, so later changes to this list
     * show only when the list view redraws for another reason.
     */
    private final List<ResolveInfo> targets;
    private final PackageManager packageManager;

    public ShareTargetAdapter(List<ResolveInfo> targets, PackageManager packageManager) {
        this.targets = targets;
        this.packageManager = packageManager;
    }

    @Override
    public int getCount() {
        return targets.size();
    }

    @Override
    public Object getItem(int position) {
        return targets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no id of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null));
        ResolveInfo target = targets.get(position);
        view.setText(target.loadLabel(packageManager));
        // Places the app's icon to the left of the label, drawn at the icon's own size.
        view.setCompoundDrawablesWithIntrinsicBounds(target.loadIcon(packageManager), null, null, null);
        return view;
    }
}
