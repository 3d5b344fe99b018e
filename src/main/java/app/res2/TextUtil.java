package app.res2;

import java.text.Normalizer;

/**
 * Text helpers for texts that leave the app (e-mail subjects and bodies).
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * @return the text in Unicode's composed form (NFC), or "" for null
     */
    public static String normalize(String text) {
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
