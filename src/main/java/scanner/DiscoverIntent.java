package scanner;

/**
 * What the scanner read: the code of a scanned barcode.
 */
public class DiscoverIntent {

    private final String code;

    public DiscoverIntent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
