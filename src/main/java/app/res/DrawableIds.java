package app.res;

/**
 * A holder for a resource id
 */
public final class DrawableIds {

    /**
     * A compile-time constant, inlined into callers; changing it requires recompiling them.
     */
    public static final int value = 2131231115;
}
