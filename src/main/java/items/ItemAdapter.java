package items;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One list adapter made of parts shown one after another: other adapters and single views
 * (headers). A change in a part's data redraws the whole list.
 */
public class ItemAdapter extends BaseAdapter {

    private final List<ListAdapter> parts = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        parts.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        addAdapter(new SingleViewAdapter(view));
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter part : parts) {
            count += part.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter part : parts) {
            if (position < part.getCount()) {
                return part.getItem(position);
            }
            position -= part.getCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter part : parts) {
            if (position < part.getCount()) {
                return part.getItemId(position);
            }
            position -= part.getCount();
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter part : parts) {
            count += part.getViewTypeCount();
        }
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter part : parts) {
            if (position < part.getCount()) {
                int type = part.getItemViewType(position);
                return type < 0 ? type : typeOffset + type;
            }
            position -= part.getCount();
            typeOffset += part.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter part : parts) {
            if (position < part.getCount()) {
                return part.isEnabled(position);
            }
            position -= part.getCount();
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter part : parts) {
            if (position < part.getCount()) {
                return part.getView(position, convertView, parent);
            }
            position -= part.getCount();
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    /** A part of one fixed view (not clickable). */
    private static final class SingleViewAdapter extends BaseAdapter {
        private final View view;

        SingleViewAdapter(View view) {
            this.view = view;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return view;
        }
    }
}
