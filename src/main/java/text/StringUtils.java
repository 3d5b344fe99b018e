package text;

/**
 * Small string checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * @return <code>true</code> for null or a string of length 0
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
