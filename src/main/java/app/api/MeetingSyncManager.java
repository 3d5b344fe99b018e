package app.api;

import storage.ItemStore;

/**
 * The sync of the user's meeting records ({@link DataSyncer}): reset forgets which records were
 * synced, so the next sync takes them all again.
 */
public class MeetingSyncManager {

    public void reset() {
        new ItemStore().store("");
    }
}
