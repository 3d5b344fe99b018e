package action;

/**
 * Posted on the app's event bus when a sync's status changes, so that lists showing synced data
 * load again.
 */
public class SyncObjectItem {
}
