/*
 * Lists the names of user roles in a RecyclerView. setItems copies the roles into the adapter's
 * own list and redraws, and each row is a single text view that is also its holder's view.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import auth.UserRole;

/**
 * The rows of the roles list: each role's name.
 */
public class RolesAdapter extends RecyclerView.Adapter<RolesAdapter.RoleHolder> {

    /**
     * Owned by the adapter and refilled in place, so later changes to the caller's list do not
     * reach it.
     */
    private final List<UserRole> items = new ArrayList<>();

    public void setItems(List<UserRole> roles) {
        items.clear();
        items.addAll(roles);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RoleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout's root is the text view itself, hence the cast.
        return new RoleHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RoleHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
    }

    static class RoleHolder extends RecyclerView.ViewHolder {
        final TextView name;

        RoleHolder(TextView view) {
            super(view);
            name = view;
        }
    }
}
