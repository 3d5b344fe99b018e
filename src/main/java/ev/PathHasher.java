package ev;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Numbers and keys taken from paths and texts.
 */
public final class PathHasher {

    private PathHasher() {
    }

    /** The text as a long (surrounding blanks ignored), or the default when it is not one. */
    public static Long toLong(String text, Long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The id at the end of a navigation path ("/attendees/42" gives 42), or the default when the
     * path is null or its last segment is not a number.
     */
    public static Long hashToId(String path, Long defaultValue) {
        if (path == null) {
            return defaultValue;
        }
        String trimmed = path;
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return toLong(trimmed.substring(trimmed.lastIndexOf('/') + 1), defaultValue);
    }

    /** A stable key for a file path: the lower-case hex SHA-256 of its UTF-8 bytes. */
    public static String hash(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(path.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }
}
