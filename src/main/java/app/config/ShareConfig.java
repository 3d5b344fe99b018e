package app.config;

import app.res2.ConfigReader;

/**
 * The texts that the event's settings give for sharing the app; empty when they give none.
 */
public final class ShareConfig {

    private ShareConfig() {
    }

    public static String getTwitterShareText() {
        return ConfigReader.getString("CONFIG_share_twitter_text", "");
    }

    public static String getDefaultShareText() {
        return ConfigReader.getString("CONFIG_share_default_text", "");
    }

    public static String getShareSubject() {
        return ConfigReader.getString("CONFIG_share_subject", "");
    }
}
