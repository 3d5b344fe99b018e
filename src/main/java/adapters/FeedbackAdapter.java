package adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.pritelor.core.model.ServiceLocator;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import app.database2.DatabaseExtKt;
import app.schedule.list.DateFormatter;
import app.schedule.list.DateFormatterKt;
import schedule2.ScheduleAppComponent;

/**
 * Rows of sessions to rate (columns _id, title, time_start, favorite): the title, and under it the
 * start time; favourites marked with a star when asked; with a header, each day's first row shows
 * the day above it. A tap goes to the listener with the session's id as the row's tag.
 */
public class FeedbackAdapter extends CursorAdapter {

    private final View.OnClickListener onClick;
    private boolean showFavoriteIcon;
    private boolean showHeader;
    private final DateFormatter dateFormatter;
    private final ZoneId zone;

    public FeedbackAdapter(Activity activity, Cursor cursor, View.OnClickListener onClick) {
        super(activity, cursor, 0);
        this.onClick = onClick;
        ScheduleAppComponent schedule = ServiceLocator.getInstance().get(ScheduleAppComponent.class);
        this.dateFormatter = schedule.listDependencies();
        this.zone = schedule.config().timeZone();
    }

    /** The id of the session that a row shows. */
    public static long getTagId(View row) {
        return (Long) row.getTag();
    }

    public void setShowFavoriteIcon(boolean showFavoriteIcon) {
        this.showFavoriteIcon = showFavoriteIcon;
        notifyDataSetChanged();
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int favoriteColumn = cursor.getColumnIndex("favorite");
        boolean favorite = showFavoriteIcon && favoriteColumn >= 0 && cursor.getInt(favoriteColumn) != 0;
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        ((TextView) view.findViewById(android.R.id.text1)).setText(favorite ? "\u2605 " + title : title);
        ZonedDateTime start = start(cursor);
        String day = day(cursor);
        int position = cursor.getPosition();
        boolean firstOfDay = !cursor.moveToPosition(position - 1) || !day.equals(day(cursor));
        cursor.moveToPosition(position);
        String time = DateFormatterKt.toText(dateFormatter.formatRange(start, null));
        ((TextView) view.findViewById(android.R.id.text2)).setText(showHeader && firstOfDay ? day + " " + time : time);
        view.setTag(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        view.setOnClickListener(onClick);
    }

    private String day(Cursor cursor) {
        return DateFormatterKt.toText(dateFormatter.formatDay(start(cursor)));
    }

    /** The stored start (UTC) in the event's time zone; null when unset. */
    private ZonedDateTime start(Cursor cursor) {
        ZonedDateTime start = DatabaseExtKt.parseDateTime(cursor, cursor.getColumnIndexOrThrow("time_start"));
        return start == null ? null : start.withZoneSameInstant(zone);
    }
}
