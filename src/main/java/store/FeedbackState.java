package store;

/**
 * Whether feedback changed since the feedback screen was last opened: the target of the latest
 * feedback given, or null.
 */
public class FeedbackState {

    private volatile String update;

    public boolean hasUpdate() {
        return update != null;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
