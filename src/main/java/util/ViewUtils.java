package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * View settings shared by the list screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The app's list look: no cache colour (rows draw over the screen's background) and, when
     * asked, the fast-scroll thumb.
     */
    public static void applyListSettings(Activity activity, ListView list, boolean fastScroll) {
        list.setCacheColorHint(Color.TRANSPARENT);
        list.setFastScrollEnabled(fastScroll);
    }

    /** The view with that id in the root's tree, typed as the caller needs; null when none. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }

    /**
     * Adds an item to the action bar that shows as its text; a tap on it goes to the listener with
     * the item's text view.
     */
    public static MenuItem addTextMenuItem(Menu menu, String text, View.OnClickListener listener) {
        MenuItem item = menu.add(text);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setActionView(app.R.layout.menu_text_item);
        TextView view = (TextView) item.getActionView();
        view.setText(text);
        view.setOnClickListener(listener);
        return item;
    }

    /** A header row of a category: its parent's name (when it has one) over its own. */
    public static View createSubcategoryHeader(Context context, String title, String parentTitle) {
        View header = HeaderBuilder.create(context, parentTitle == null ? title : parentTitle + "\n" + title).build();
        return header;
    }

    /** A row of text, at most the given number of lines. */
    public static View createTextHeader(Context context, String text, int maxLines) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setMaxLines(maxLines);
        row.setEllipsize(android.text.TextUtils.TruncateAt.END);
        return row;
    }

    /** A section header row of a list: HeaderBuilder.create(context, title).build(). */
    public static final class HeaderBuilder {
        private final Context context;
        private final CharSequence title;

        private HeaderBuilder(Context context, CharSequence title) {
            this.context = context;
            this.title = title;
        }

        public static HeaderBuilder create(Context context, CharSequence title) {
            return new HeaderBuilder(context, title);
        }

        public View build() {
            TextView header = new TextView(context);
            int padding = UiThread.dpToPx(16);
            header.setPadding(padding, padding, padding, padding / 2);
            header.setAllCaps(true);
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setText(title);
            return header;
        }
    }
}
