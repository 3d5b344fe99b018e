package store;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.config.AppConfig;

/**
 * Which sessions the user has given feedback to (the feedback table) and which still ask for it
 * (the sessions that the config names for feedback, CONFIG_event_feedback_injected_favorites).
 */
public final class FeedbackStore {

    /** Posted on the event bus when feedback was given, so the sessions asking for it changed. */
    public static class RequiredFeedbackChanged {
    }

    private FeedbackStore() {
    }

    /** completed: the sessions with feedback; otherwise those that ask for it and have none yet. */
    public static List<Long> getFeedbackIds(boolean completed) {
        Set<Long> given = new LinkedHashSet<>();
        Cursor cursor = FeedbackSender.database().rawQuery("SELECT DISTINCT " + FeedbackTable.COL_TARGET + " FROM "
                + FeedbackTable.INSTANCE.getTableName(), null);
        try {
            while (cursor.moveToNext()) {
                String target = cursor.getString(0);
                if (target.matches("\\d+")) {
                    given.add(Long.parseLong(target));
                }
            }
        } finally {
            cursor.close();
        }
        if (completed) {
            return new ArrayList<>(given);
        }
        List<Long> pending = new ArrayList<>(AppConfig.getEventFeedbackInjectedFavorites());
        pending.removeAll(given);
        return pending;
    }
}
