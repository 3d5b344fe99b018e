package adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A list adapter over the items of a view state; subclasses make and bind the rows.
 */
public abstract class ListViewAdapter<VM> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<VM> items = new ArrayList<>();

    /** Shows the items instead of the ones shown; completes once the list has them. */
    public Completable updateItems(List<VM> newItems) {
        return Completable.fromAction(() -> {
            items = new ArrayList<>(newItems);
            notifyDataSetChanged();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
