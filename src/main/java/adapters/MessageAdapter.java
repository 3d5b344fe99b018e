/*
 * Shows the messages of one thread as a RecyclerView list, one text row for each message. The
 * adapter holds no copy of the messages: both the count and each bind read the thread's message
 * list when they run, so they must see the same list. Each row's holder looks up its text view
 * once when it is built, and binding only sets the text and which side it aligns to.
 */
package adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.model.ChatMessage;
import com.selbero.azimov.model.MessageThread;

import app.res2.ResourceIds;

import res.Layouts;

/**
 * The messages of one conversation, oldest first: the user's own on the end side.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    private MessageThread thread;

    public MessageAdapter(MessageThread thread, Activity activity) {
        this.thread = thread;
    }

    /**
     * Later counts and binds read the new thread's messages.
     */
    public void setThread(MessageThread thread) {
        this.thread = thread;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(Layouts.message_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position indexes straight into the thread's list, so it is valid only while the list
        // still has the size that getItemCount last reported.
        ChatMessage message = thread.getMessages().get(position);
        holder.text.setText(message.getText());
        // Outgoing messages align to the end side and all others to the start side.
        holder.text.setGravity(message.isOutgoing() ? Gravity.END : Gravity.START);
    }

    @Override
    public int getItemCount() {
        return thread.getMessages().size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            // The view is looked up once for each holder, so binding a reused row does not search
            // the layout again.
            text = view.findViewById(ResourceIds.message_text);
        }
    }
}
