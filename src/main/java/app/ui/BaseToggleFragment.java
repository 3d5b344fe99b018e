package app.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.res2.ResourceIds;
import events.EventBus;
import util.EventsSource;

/**
 * A screen with a switch over a list of events (its icon, title and subtitle on top): the list is
 * what {@link #getEventsSource} finds, each row opens its event. While the list shows rows the
 * subclass may hide its switch ({@link #updateToggleVisibility}); an empty list tells
 * {@link #onBeaconsHidden}.
 */
public abstract class BaseToggleFragment extends BaseViewFragment {

    private ListView list;

    public abstract Drawable getIcon();

    public abstract String getTitle();

    public abstract String getSubtitle();

    protected abstract boolean shouldShowToolbar();

    protected abstract void addMenuItems(Menu menu);

    protected abstract EventsSource getEventsSource();

    protected abstract void openEvent(long serial);

    protected abstract void onBeaconsHidden();

    protected void bindViews(View rootView) {
        ((ImageView) rootView.findViewById(ResourceIds.toggle_icon)).setImageDrawable(getIcon());
        ((TextView) rootView.findViewById(ResourceIds.toggle_title)).setText(getTitle());
        TextView subtitle = rootView.findViewById(ResourceIds.toggle_subtitle);
        subtitle.setText(getSubtitle());
        subtitle.setVisibility(getSubtitle() == null ? View.GONE : View.VISIBLE);
        list = rootView.findViewById(ResourceIds.toggle_list);
        list.setOnItemClickListener((parent, view, position, id) -> openEvent(id));
    }

    /** @param show whether the list shows rows */
    protected void updateToggleVisibility(boolean show) {
        if (list != null) {
            list.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Reads the list again. */
    protected void refreshContent() {
        if (list == null || getContext() == null) {
            return;
        }
        Cursor cursor = getEventsSource().query();
        Object previous = list.getAdapter();
        list.setAdapter(new SimpleCursorAdapter(getContext(), android.R.layout.simple_list_item_1, cursor,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0));
        if (previous instanceof SimpleCursorAdapter) {
            ((SimpleCursorAdapter) previous).changeCursor(null);
        }
        boolean show = cursor.getCount() > 0;
        updateToggleVisibility(show);
        if (!show) {
            onBeaconsHidden();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null && shouldShowToolbar()) {
            getActivity().setTitle(getTitle());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.register(this);
        refreshContent();
    }

    @Override
    public void onStop() {
        EventBus.unregister(this);
        super.onStop();
    }
}
