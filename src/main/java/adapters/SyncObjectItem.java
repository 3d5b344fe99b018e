package adapters;

import android.app.Activity;
import android.view.View;

import app.adapter.CursorItemAdapter;

/**
 * Rows of categories (columns _id, name); a tap goes to the listener with the category's id as
 * the row's tag.
 */
public class SyncObjectItem extends CursorItemAdapter {

    public SyncObjectItem(Activity activity, View.OnClickListener onClick) {
        super(activity, null, onClick);
    }
}
