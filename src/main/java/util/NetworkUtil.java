package util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.R;
import app.res2.ConfigReader;

/**
 * Network state and the signature of the app's signed API URLs.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * @return <code>true</code> when the device can reach the internet
     */
    public static boolean isOnline() {
        return app.util.NetworkUtil.isConnected();
    }

    /**
     * Signs a URL's path and query (e.g. "/api/x?id=...&amp;cl=12"): lowercase hex HMAC-SHA256 with
     * the API's signing secret (CONFIG_url_signing_secret, by default the string resource
     * url_signing_secret), which the server checks against the same path and query.
     */
    public static String signUrl(String pathAndQuery) {
        final String secret = ConfigReader.getStringWithResDefault("CONFIG_url_signing_secret", R.string.url_signing_secret);
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            final StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(pathAndQuery.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
