package app.res;

/**
 * A holder for a styleable attribute set and the indices into it
 */
public final class StyleableIds {
    /**
     * The index constants below must match the order of entries in this array.
     */
    public static final int[] attrs = new int[]{2130968963, 2130968964, 2130968965};
    public static final int indexFirst = 0;
    public static final int indexSecond = 1;
    public static final int indexThird = 2;
}
