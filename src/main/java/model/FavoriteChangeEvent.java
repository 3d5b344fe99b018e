package model;

/**
 * Posted on the app's event bus when the user's favourites of one kind of object change.
 */
public class FavoriteChangeEvent {

    private final Class<?> type;

    public FavoriteChangeEvent(Class<?> type) {
        this.type = type;
    }

    /** Whether the change concerns objects of the given model class. */
    public boolean affects(Class<?> modelClass) {
        return type == null || modelClass.isAssignableFrom(type);
    }
}
