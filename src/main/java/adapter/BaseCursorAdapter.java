package adapter;

import android.content.Context;
import android.widget.CursorAdapter;

/**
 * A list adapter over the cursor its screen's loader delivers; the cursor is set later.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {

    protected BaseCursorAdapter(Context context) {
        super(context, null, 0);
    }
}
