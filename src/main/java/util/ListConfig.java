package util;

/**
 * List display settings of the event data.
 */
public final class ListConfig {

    private ListConfig() {
    }

    /**
     * How an object is shown in lists: GENERIC rows, or with a person's or a logo's picture.
     */
    public enum DisplayStyle {
        GENERIC,
        PERSON,
        LOGO;

        /** GENERIC for null or unknown text; matching ignores case. */
        public static DisplayStyle fromString(String style) {
            if (style != null) {
                for (DisplayStyle value : values()) {
                    if (value.name().equalsIgnoreCase(style)) {
                        return value;
                    }
                }
            }
            return GENERIC;
        }
    }
}
