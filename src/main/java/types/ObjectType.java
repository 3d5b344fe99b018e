package types;

/**
 * The kinds of object of the event data, by the one-letter short type that recommendations and
 * favourites use ("e", "i", "v", "a") and the model type of DataObject.
 */
public enum ObjectType {
    EVENT("e", "session"),
    INDEX("i", "entity"),
    VENUE("v", "venue"),
    ATTENDEE("a", "attendee"),
    INVALID("", "");

    private final String shortType;
    private final String modelType;

    ObjectType(String shortType, String modelType) {
        this.shortType = shortType;
        this.modelType = modelType;
    }

    public String getShortType() {
        return shortType;
    }

    public String getModelType() {
        return modelType;
    }

    /** INVALID for null, empty or unknown short types. */
    public static ObjectType getFromShortType(String shortType) {
        for (ObjectType type : values()) {
            if (type != INVALID && type.shortType.equals(shortType)) {
                return type;
            }
        }
        return INVALID;
    }

    /** INVALID for null, empty or unknown model types. */
    public static ObjectType getFromModelType(String modelType) {
        for (ObjectType type : values()) {
            if (type != INVALID && type.modelType.equals(modelType)) {
                return type;
            }
        }
        return INVALID;
    }
}
