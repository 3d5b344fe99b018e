package scanner;

/**
 * Told each code the scanner reads.
 */
public interface ScanResultListener {

    void onScanResult(DiscoverIntent scanResult);
}
