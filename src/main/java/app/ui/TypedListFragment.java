/*
 * Lists sessions filtered by the types in the "type" argument. setupList builds the base list,
 * adds a TypedListAdapter to the combined root adapter, and only then starts the loader that
 * createListLoader builds; each sync status event reloads the data.
 */
package app.ui;

import app.adapter.TypedListAdapter;
import sessions.SessionQueries;
import action.SyncObjectItem;
import util.QueryLoader;
import org.greenrobot.eventbus.Subscribe;

public class TypedListFragment extends BaseListFragment {

    @Override
    protected QueryLoader createListLoader() {

        // The arguments must be present, since they are read without a null check.
        String[] types = getArguments().getStringArray("type");
        String pathRef = SessionQueries.getPathRef();

        return SessionQueries.createSource(getActivity(),
                pathRef,
                types);
    }

    @Subscribe
    public void onStatusChange(SyncObjectItem event) {
        // Every such event reloads the list, whatever it carries.
        reloadData();
    }

    @Override
    public void setupList() {
        super.setupList();
        // The adapter is kept in cursorAdapter and also added to the combined adapter.
        TypedListAdapter adapter = (TypedListAdapter) (cursorAdapter = new TypedListAdapter(this));

        this.rootAdapter.addAdapter(adapter);
        this.setListShown(true);

        // The loader starts last, so its results reach an adapter already added to the root
        // adapter.
        initLoader();
    }

    @Override
    public CharSequence getTitle() {
        return "";
    }
}
