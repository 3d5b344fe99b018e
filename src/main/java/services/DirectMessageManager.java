package services;

/**
 * The direct messages of the logged-in account.
 */
public class DirectMessageManager {

    /**
     * Posted on the event bus when a direct message arrives; unread: it has not been read yet.
     */
    public static class NewDirectMessageEvent {
        public final boolean unread;

        public NewDirectMessageEvent(boolean unread) {
            this.unread = unread;
        }
    }
}
