/*
 * Lays out profile tiles in a grid, where each tile may be wider than one column. setItems copies
 * the given tiles into the adapter's own list, and both the span lookup and binding read that
 * list. A tap on a tile runs open: a login tile asks the account manager to show the login prompt,
 * and a tile with a link posts a navigation action on the event bus. The span lookup has to be
 * installed on a GridLayoutManager that uses the same spanCount this adapter was given.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.api.AccountManager;
import navigation.ActionClick;
import screens.ListItem;
import util.EventBusUtil;

/**
 * The tiles of the My Profile screen in a grid of spanCount columns. A tap on a tile opens its
 * screen, or the login prompt for the login tile.
 */
public class MyProfileTileAdapter extends RecyclerView.Adapter<MyProfileTileAdapter.TileHolder> {

    private final Activity activity;
    private final int spanCount;
    /**
     * The adapter's own copy of the tiles, so changes to the caller's list do not reach it.
     */
    private final List<ListItem> items = new ArrayList<>();

    public MyProfileTileAdapter(Activity activity, int spanCount) {
        this.activity = activity;
        this.spanCount = spanCount;
    }

    public void setItems(List<ListItem> tiles) {
        items.clear();
        // A null list leaves the grid empty.
        if (tiles != null) {
            items.addAll(tiles);
        }
        notifyDataSetChanged();
    }

    /** Each tile covers its span of columns, at least one and at most a whole row. */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The tile's span is clamped into the range 1 to spanCount. For example, with
                // spanCount 2, a span of 3 becomes 2 and a span of 0 becomes 1.
                return Math.max(1, Math.min(items.get(position).getSpan(), spanCount));
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_profile_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        ListItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSubtitle());
        // A null subtitle is removed from the layout (GONE), so it leaves no empty gap.
        holder.subtitle.setVisibility(item.getSubtitle() != null ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a reused row always opens the tile that is
        // bound to it now.
        holder.itemView.setOnClickListener(v -> open(item));
    }

    private void open(ListItem item) {
        // The login flag is checked before the link, so a login tile never navigates. A tile with
        // neither a login flag nor a link does nothing when tapped.
        if (item.getLogin()) {
            // When the activity is not a FragmentActivity, null is passed in its place.
            AccountManager.getInstance().showLogin(activity instanceof FragmentActivity ? (FragmentActivity) activity : null, null);
        } else if (item.getLink() != null) {
            EventBusUtil.navigate(new ActionClick(item.getLink()));
        }
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        TileHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tileTitle);
            subtitle = view.findViewById(R.id.tileSubtitle);
        }
    }
}
