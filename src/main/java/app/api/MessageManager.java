package app.api;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.MessageThread;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import messaging.MessageStore;

/**
 * Brings the user's conversations up to date with the message server (DirectMessageService).
 */
public final class MessageManager {

    private static final MessageManager INSTANCE = new MessageManager();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    /** Syncs, then hands the thread with that uuid (none when it is gone) to the callback, in the background. */
    public void fetchMessages(String uuid, Consumer<List<MessageThread>> callback) {
        DirectMessageService.getInstance().sync(Controller.getContext(), () -> {
            List<MessageThread> threads = new ArrayList<>();
            MessageThread thread = new MessageStore().findMessage(uuid);
            if (thread != null) {
                threads.add(thread);
            }
            callback.accept(threads);
        });
    }

    /** Sends the pending messages and fetches the new ones. */
    public void sync() {
        DirectMessageService.getInstance().sync(Controller.getContext());
    }

    /** Fetches the conversations again, after a change here such as a deletion. */
    public void refresh() {
        sync();
    }
}
