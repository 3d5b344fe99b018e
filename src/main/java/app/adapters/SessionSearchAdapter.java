package app.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

/**
 * A section of sessions in the search results. With details a row's second line gives the
 * session's times (with the day in search mode) and its venue; a tap goes to the given listener.
 */
public class SessionSearchAdapter extends CursorSectionAdapter {

    private final View.OnClickListener listener;
    private boolean searchMode;
    private boolean showDetails;

    public SessionSearchAdapter(Activity activity, Cursor cursor, View.OnClickListener listener) {
        super(activity);
        this.listener = listener;
        changeCursor(cursor);
    }

    /** The serial of the session that a row shows. */
    public static long getSessionId(View row) {
        return (Long) row.getTag();
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        notifyDataSetChanged();
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
        notifyDataSetChanged();
    }

    @Override
    protected String getSubtitle(Cursor row) {
        if (!showDetails) {
            return null;
        }
        // times are "yyyy-MM-dd HH:mm:ss"
        String start = row.getString(row.getColumnIndexOrThrow("time_start"));
        String stop = row.getString(row.getColumnIndexOrThrow("time_stop"));
        StringBuilder text = new StringBuilder();
        if (start != null && start.length() >= 16) {
            text.append(searchMode ? start.substring(0, 16) : start.substring(11, 16));
            if (stop != null && stop.length() >= 16) {
                text.append(" - ").append(stop.substring(11, 16));
            }
        }
        String venue = super.getSubtitle(row);
        if (!TextUtils.isEmpty(venue)) {
            text.append(text.length() > 0 ? " · " : "").append(venue);
        }
        return text.toString();
    }

    @Override
    protected String getDetailPath() {
        return "/event";
    }

    @Override
    protected void onRowClick(View row) {
        if (listener != null) {
            listener.onClick(row);
        } else {
            super.onRowClick(row);
        }
    }
}
