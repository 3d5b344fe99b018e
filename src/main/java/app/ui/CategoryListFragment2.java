package app.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.Locale;

import items.ItemAdapter;

import navigation.ActionClick;
import navigation.NavigationState;
import request.FragmentRequest;
import util.DataLoader;
import util.EventBusUtil;

/**
 * A list of categories of one kind: a header (icon and title), then the rows that createLoader()
 * reads under the category the navigation names ("id"; -1, the top level, without one), in
 * mergeAdapter, where subclasses add sections of their own. A category row
 * opens the same list one level down (getListActivity(), path "/" + getSourceType()), any other row
 * the detail of its object (getDetailActivity(), path "/" + the row's kind), both with
 * "id" ("category" for the entities of a category: their "id" is a session's), "context_id" and
 * "title" of the row. Rows have the columns _id, name and kind.
 */
public abstract class CategoryListFragment2 extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private SimpleCursorAdapter adapter;

    protected ItemAdapter mergeAdapter;

    protected abstract Drawable getHeaderIcon();

    protected abstract Class<?> getDetailActivity();

    /** The screen of a category one level down: this screen's class. */
    protected Class<?> getListActivity() {
        return getFragmentClass();
    }

    protected Class<?> getFragmentClass() {
        return getClass();
    }

    protected abstract DataLoader createLoader(long groupId, long parentId, String language_code, boolean liked);

    protected abstract String getSourceType();

    /** The navigation's title; null hides the header's text. */
    protected String getHeaderText() {
        CharSequence title = getTitle();
        return title != null ? title.toString() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(requireActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(requireActivity());
        icon.setImageDrawable(getHeaderIcon());
        header.addView(icon);
        String headerText = getHeaderText();
        if (headerText != null) {
            TextView title = new TextView(requireActivity());
            title.setText(headerText);
            title.setPadding(padding, 0, 0, 0);
            header.addView(title);
        }
        root.addView(header);

        ListView list = new ListView(requireActivity());
        adapter = new SimpleCursorAdapter(requireActivity(), android.R.layout.simple_list_item_1, null,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0);
        mergeAdapter = new ItemAdapter();
        mergeAdapter.addAdapter(adapter);
        list.setAdapter(mergeAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> openRow(position));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCategory();
    }

    /** Loads the list; subclasses add their sections here. */
    public void loadCategory() {
        reloadData();
    }

    /** Loads the rows (loader 0) again. */
    protected void reloadData() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        ActionClick action = getAction();
        long parentId = action != null ? action.getEventId() : -1;
        long groupId = -1;
        if (action != null && action.getContextId() != null) {
            try {
                groupId = Long.parseLong(action.getContextId());
            } catch (NumberFormatException e) {
                groupId = -1;
            }
        }
        boolean liked = action != null && Boolean.parseBoolean(action.getParameter("liked"));
        return createLoader(groupId, parentId, Locale.getDefault().getLanguage(), liked);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 0) {
            adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == 0) {
            adapter.swapCursor(null);
        }
    }

    private void openRow(int position) {
        Cursor cursor = adapter.getCursor();
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        long serial = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        String kind = cursor.getString(cursor.getColumnIndexOrThrow("kind"));
        boolean category = "category".equals(kind);
        Class<?> screen = category ? getListActivity() : getDetailActivity();
        Uri.Builder navigation = new Uri.Builder()
                .path("/" + (category ? getSourceType() : kind))
                .appendQueryParameter("entities".equals(kind) ? NavigationState.KEY_CATEGORY : ActionClick.KEY_ID,
                        String.valueOf(serial))
                .appendQueryParameter("context_id", String.valueOf(serial));
        if (name != null) {
            navigation.appendQueryParameter(ActionClick.KEY_TITLE, name);
        }
        Uri uri = navigation.build();
        Fragment fragment = new FragmentFactory().instantiate(requireActivity().getClassLoader(), screen.getName());
        Bundle arguments = new Bundle();
        arguments.putParcelable("navigation", uri);
        fragment.setArguments(arguments);
        EventBusUtil.post(new FragmentRequest(fragment, uri.getPath()));
    }
}
