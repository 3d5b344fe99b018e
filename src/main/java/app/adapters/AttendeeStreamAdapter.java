/*
 * Shows posts given as JSON objects in a grid of a RecyclerView. setItems replaces the list and
 * redraws every cell. Each holder looks up its three views once, and binding fills them from the
 * post's author, text and picture fields, loading the picture only when the post has one.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.feed.AttendeeStreamManager;
import app.util.ImageLoader;

/**
 * The cells of the attendee stream's grid: a post's author and text, and its picture if it has one.
 */
public class AttendeeStreamAdapter extends RecyclerView.Adapter<AttendeeStreamAdapter.PostHolder> {

    /**
     * Starts empty, so the grid shows no cells until setItems is called.
     */
    private List<JSONObject> items = new ArrayList<>();
    private String contextId;
    private AttendeeStreamManager streamManager;

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setStreamManager(AttendeeStreamManager streamManager) {
        this.streamManager = streamManager;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws all cells; the list must not be null,
     * since getItemCount reads its size.
     */
    public void setItems(List<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public PostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stream_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PostHolder holder, int position) {
        JSONObject post = items.get(position);
        holder.author.setText(post.optString("author"));
        holder.text.setText(post.optString("text"));
        String picture = post.optString("picture");
        // Set on every bind because a recycled cell may still show the previous post's picture;
        // optString gives an empty string when the key is missing, which hides the picture.
        holder.picture.setVisibility(picture.isEmpty() ? View.GONE : View.VISIBLE);
        if (!picture.isEmpty()) {
            ImageLoader.Companion.load(holder.picture, picture).start();
        }
    }

    static final class PostHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView author;
        final TextView text;

        /**
         * Finds the views once per cell, so later binds only set their contents.
         */
        PostHolder(View cell) {
            super(cell);
            picture = cell.findViewById(R.id.streamPicture);
            author = cell.findViewById(R.id.streamAuthor);
            text = cell.findViewById(R.id.streamText);
        }
    }
}
