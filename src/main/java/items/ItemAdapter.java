package items;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * One list adapter made of parts shown one after another: other adapters and single views
 * (headers). A change in a part's data redraws the whole list. The list's index (fast scroll) is
 * that of the first part that has one, such as an A-Z index.
 */
public class ItemAdapter extends BaseAdapter implements SectionIndexer {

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
        add(view, false);
    }

    /** Adds a single view; an enabled one is a row that the list lets the user tap. */
    public void add(View view, boolean enabled) {
        addAdapter(new SingleViewAdapter(view, enabled));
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

    /** The first part that indexes its rows; null when none does. */
    private SectionIndexer indexer() {
        for (ListAdapter part : parts) {
            if (part instanceof SectionIndexer) {
                return (SectionIndexer) part;
            }
        }
        return null;
    }

    /** The list position of the indexing part's first row. */
    private int indexerOffset() {
        int offset = 0;
        for (ListAdapter part : parts) {
            if (part instanceof SectionIndexer) {
                return offset;
            }
            offset += part.getCount();
        }
        return offset;
    }

    @Override
    public Object[] getSections() {
        SectionIndexer indexer = indexer();
        return indexer == null ? new Object[0] : indexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        SectionIndexer indexer = indexer();
        return indexer == null ? 0 : indexerOffset() + indexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        SectionIndexer indexer = indexer();
        return indexer == null ? 0 : indexer.getSectionForPosition(Math.max(0, position - indexerOffset()));
    }

    /** A part of one fixed view. */
    private static final class SingleViewAdapter extends BaseAdapter {
        private final View view;
        private final boolean enabled;

        SingleViewAdapter(View view, boolean enabled) {
            this.view = view;
            this.enabled = enabled;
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
            return enabled;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return view;
        }
    }
}
