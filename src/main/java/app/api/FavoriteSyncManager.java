package app.api;

import java.util.Date;

import api.FavoriteSyncApi;
import events.EventBus;
import util.UiThread;

/**
 * Runs the product's favourite sync ({@link FavoriteSyncApi}) for My Schedule and keeps when it
 * last succeeded. One exchange syncs every kind of favourite, so every tab has the same date.
 */
public final class FavoriteSyncManager {

    private static final String PREF_LAST_SYNC = "pref_favorite_sync_last";
    private static final FavoriteSyncManager INSTANCE = new FavoriteSyncManager();

    /** True while a sync started here runs. */
    public volatile boolean syncing;

    public static FavoriteSyncManager getInstance() {
        return INSTANCE;
    }

    public boolean isSyncEnabled() {
        return FavoriteSyncApi.getInstance().isEnabled();
    }

    /** A sync can start: none is running. */
    public boolean canSync() {
        return !syncing;
    }

    /** When the favourites last synced, or null when they never did. */
    public Date getLastSyncDate(String hostType) {
        long time = SyncPreferences.getValue(PREF_LAST_SYNC, 0L);
        return time > 0 ? new Date(time) : null;
    }

    /**
     * Sets the state of the favourites' sync: null starts over, syncing them now; the outcome is
     * posted on the main thread as a {@link SyncFinishedEvent}.
     */
    public void setSyncState(Date lastSync) {
        if (lastSync != null) {
            SyncPreferences.put(PREF_LAST_SYNC, lastSync.getTime());
            return;
        }
        if (!isSyncEnabled() || !canSync()) {
            return;
        }
        syncing = true;
        // The sync may answer on its own thread; its screens' subscribers change views.
        FavoriteSyncApi.getInstance().sendSync(result -> UiThread.run(() -> {
            boolean success = Boolean.TRUE.equals(result);
            if (success) {
                SyncPreferences.put(PREF_LAST_SYNC, System.currentTimeMillis());
            }
            syncing = false;
            EventBus.post(new SyncFinishedEvent(success));
        }));
    }

    /** Posted when a sync that this manager started ends. */
    public static final class SyncFinishedEvent {
        private final boolean success;

        public SyncFinishedEvent(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
