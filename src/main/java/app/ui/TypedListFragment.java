package app.ui;

import app.adapter.TypedListAdapter;
import app.data.SessionQueries;
import app.event.StatusChangedEvent;
import app.util.DataSource;
import org.greenrobot.eventbus.Subscribe;

public class TypedListFragment extends BaseListFragment {

    @Override
    protected DataSource createSessionSource() {

        // Requires a "type" string array in the arguments; the source filters sessions by these
        // types.
        String[] types = getArguments().getStringArray("type");
        String pathRef = SessionQueries.getPathRef();

        return SessionQueries.createSource(getActivity(),
                pathRef,
                types);
    }

    @Subscribe
    public void onStatusChange(StatusChangedEvent event) {
        refreshContent();
    }

    @Override
    public void setupList() {
        super.setupList();
        // The adapter is kept in contentAdapter and also added to the combined adapter.
        TypedListAdapter adapter = (TypedListAdapter) (contentAdapter = new TypedListAdapter(this));

        this.adapter.addAdapter(adapter);
        this.setLoading(false);

        loadContent();
    }

    @Override
    public CharSequence getTitle() {
        // This list shows no title.
        return "";
    }
}
