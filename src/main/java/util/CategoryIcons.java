/*
 * Maps a category list type to its placeholder drawable from resources.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.R;

/**
 * The placeholder icons of category lists, by the kind of object they list.
 */
public final class CategoryIcons {

    public enum Type {
        VENUE, EVENT, INDEX
    }

    private CategoryIcons() {
    }

    /**
     * VENUE shares the default branch, so any constant without its own case also gets the venue
     * icon; a null type throws in the switch.
     */
    public static Drawable get(Context context, Type type) {
        switch (type) {
            case EVENT:
                return ContextCompat.getDrawable(context, R.drawable.categories_ic_event);
            case INDEX:
                return ContextCompat.getDrawable(context, R.drawable.categories_ic_index);
            case VENUE:
            default:
                return ContextCompat.getDrawable(context, R.drawable.venues_ic_venue_category);
        }
    }
}
